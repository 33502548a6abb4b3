/*
 * Shows a hint in the status layout with the network-change result filled in: status 3 gives OK,
 * any other value FAILED. status must be an Integer for the cast to succeed.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

class LivePlayerStatusRunnable implements Runnable {

    final LivePlayerActivity activity;
    final Object status;
    
    LivePlayerStatusRunnable(LivePlayerActivity livePlayerActivity, Object status) {
        activity = livePlayerActivity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.statusLayout.showHint(
                true,
                String.format(activity.getString(R.string.ui_toast_network_change_status),
                        (Integer) status == 3 ? "OK" : "FAILED"));
    }
}
