/*
 * Lets the camera list fragment's tryConnectDevice be handed wherever a Runnable is expected.
 */
package com.bririrex.app.ui.fragment;

class CamerasRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    CamerasRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.tryConnectDevice();
    }
}
