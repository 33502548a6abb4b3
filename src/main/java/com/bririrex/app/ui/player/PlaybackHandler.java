/*
 * Handles messages for a media player: what 1 reapplies the owner's current aspectMode through
 * setScaleMode, and all other messages are ignored.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

//定义事件处理方式 
class PlaybackHandler extends WeakHandler<AbsMediaPlayer> {
    /** * 包裹外部类AbsMediaPlayer的this指针 * */
    final AbsMediaPlayer owner;

    PlaybackHandler(AbsMediaPlayer owner, AbsMediaPlayer ref) {
        // ref goes to WeakHandler, while owner is held directly.
        super(ref);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.setScaleMode(owner.aspectMode);
                break;
            default:
                break;
        }
    }
}
