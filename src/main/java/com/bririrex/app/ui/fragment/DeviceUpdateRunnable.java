package com.bririrex.app.ui.fragment;

/**
 * A device was disconnected by the SDK: refreshes and re-sorts the list.
 */
class DeviceUpdateRunnable implements Runnable {
    final CamerasFragment fragment;

    DeviceUpdateRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDevices(true);
    }
}
