package com.bririrex.app.ui.fragment;

/**
 * After a device disconnects: refreshes and re-sorts the camera list on the UI thread.
 */
class ConnectionLostRunnable implements Runnable {
    final CamerasFragment fragment;

    ConnectionLostRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDevices(true);
    }
}
