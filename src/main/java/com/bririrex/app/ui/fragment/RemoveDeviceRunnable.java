package com.bririrex.app.ui.fragment;

/**
 * A device was dropped after a failed connect: rebuilds the list from the store.
 */
class RemoveDeviceRunnable implements Runnable {
    final CamerasFragment fragment;

    RemoveDeviceRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadDevices();
    }
}
