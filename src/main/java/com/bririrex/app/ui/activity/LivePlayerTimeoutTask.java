/*
 * Runs on the Timer's thread and posts LivePlayerTimeoutRunnable to activity.uiHandler, so the
 * view checks happen on that handler's thread.
 */
package com.bririrex.app.ui.activity;

import java.util.TimerTask;

class LivePlayerTimeoutTask extends TimerTask {

    final LivePlayerActivity activity;
    
    LivePlayerTimeoutTask(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void run() {
        activity.uiHandler.post(new LivePlayerTimeoutRunnable(this));
    }
}
