package com.bririrex.app.ui.fragment;

/**
 * A device's update state changed: redraws the list without re-sorting.
 */
class DeviceListRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    DeviceListRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDevices(false);
    }
}
