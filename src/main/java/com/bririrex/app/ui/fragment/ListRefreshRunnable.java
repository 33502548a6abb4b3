package com.bririrex.app.ui.fragment;

/**
 * After a device connects: refreshes and re-sorts the camera list on the UI thread.
 */
class ListRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    ListRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDevices(true);
    }
}
