/*
 * Turns device events for the registered controller into UI work: type 1 moves the bar at once,
 * types 0, 3 and 2 are posted to uiHandler, and any other type is only logged.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.sdk.bz.live.core.PlayerEventCallback;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.utils.Logger;

class PlayerEventListener implements PlayerEventCallback {
    final LiveMediaController2 host;

    PlayerEventListener(LiveMediaController2 h) {
        host = h;
    }

    @Override
    public void onEvent(int eventType, Object param) {
        Logger.debug("LiveMediaCtrller", "eventType:" + eventType + ",obj:" + param);
        if (eventType == 1) {
            // Type 1 carries a PlayEvent whose startTime goes straight to seekToTime.
            host.seekToTime(((PlayEvent) param).startTime);
        } else if (eventType == 0) {
            // Types 0, 3 and 2 become what 15, 16 and 17, with the event object passed unchanged
            // in obj.
            Message msg = Message.obtain();
            msg.what = 15;
            msg.obj = param;
            host.uiHandler.sendMessage(msg);
        } else if (eventType == 3) {
            Message msg = Message.obtain();
            msg.what = 16;
            msg.obj = param;
            host.uiHandler.sendMessage(msg);
        } else if (eventType == 2) {
            Message msg = Message.obtain();
            msg.what = 17;
            msg.obj = param;
            host.uiHandler.sendMessage(msg);
        }
    }
}
