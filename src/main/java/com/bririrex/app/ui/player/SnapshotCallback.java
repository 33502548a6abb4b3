/*
 * Posts the device's snapshot result to the controller's uiHandler as what 8194, the messageWhat
 * that LiveMediaController2.onMessage shows as a CommandResult dialog.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.sdk.utils.ResultCallback;

class SnapshotCallback implements ResultCallback {
    final SnapshotTask task;

    SnapshotCallback(SnapshotTask t) {
        task = t;
    }

    @Override
    public void onResult(Object result) {
        Message msg = Message.obtain();
        msg.what = 8194;
        msg.obj = result;
        task.host.uiHandler.sendMessage(msg);
    }
}
