package com.bririrex.app.ui.fragment;

import com.bririrex.app.VApplication;

import java.util.TimerTask;

/**
 * Tick of the auto-connect timer: runs tryConnectDevice on the UI thread.
 */
class TryConnectRunnable extends TimerTask {
    final CamerasFragment fragment;

    TryConnectRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VApplication.getInstance().handler.post(new CamerasRefreshRunnable(fragment));
    }
}
