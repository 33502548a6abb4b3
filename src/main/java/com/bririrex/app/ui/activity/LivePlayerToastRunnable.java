/*
 * When run, shows the string resource messageId, fixed at construction, as a long toast through
 * ToastUtils.showLongRes.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.util.ToastUtils;

class LivePlayerToastRunnable implements Runnable {

    final LivePlayerActivity activity;
    final int messageId;
    
    LivePlayerToastRunnable(LivePlayerActivity livePlayerActivity, int messageId) {
        activity = livePlayerActivity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        ToastUtils.showLongRes(messageId);
    }
}
