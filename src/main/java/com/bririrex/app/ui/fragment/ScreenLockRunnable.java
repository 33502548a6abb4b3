package com.bririrex.app.ui.fragment;

/**
 * After the screen is unlocked: reloads the camera list from the store (download counts may have changed).
 */
class ScreenLockRunnable implements Runnable {
    final CamerasFragment fragment;

    ScreenLockRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadDevices();
    }
}
