/*
 * When run, shows the ui_toast_only_for_live_network string resource as a long toast through
 * ToastUtils.showLongRes.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class LivePlayerErrorRunnable implements Runnable {

    final LivePlayerActivity activity;
    
    LivePlayerErrorRunnable(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void run() {
        ToastUtils.showLongRes(R.string.ui_toast_only_for_live_network);
    }
}
