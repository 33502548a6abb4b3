/*
 * Receives the router handover result on the main thread and passes the code to
 * RouterCfgActivity.onConnectResult. Any other message code is ignored.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Main-thread side of event 262914: message 1 carries the router result code.
 */
class RouterConnectHandler extends WeakHandler<RouterCfgActivity> {
    final RouterCfgActivity activity;

    RouterConnectHandler(RouterCfgActivity activity, RouterCfgActivity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // msg.obj is expected to hold an Integer result code.
            activity.onConnectResult(((Integer) msg.obj).intValue());
        }
    }
}
