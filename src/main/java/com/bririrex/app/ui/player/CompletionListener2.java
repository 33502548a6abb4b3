/*
 * Handles the end of playback by marking both state fields ended and clearing the size-known and
 * prepared flags. It then stops the player and forwards to a registered completion listener, or
 * posts event 265 through the shared EventHandler when none is set.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

/**
 * 视频播放结束监听.
 * 
 *
 */
class CompletionListener2 implements MediaPlayer.OnCompletionListener {
    final NativeMediaPlayer player;

    CompletionListener2(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.state = PlayerState.PLAYER_END;
        player.playState = PlayerState.PLAYER_END;
        Logger.debug("NativeMediaPlayerLib", "player --onCompletioned--");
        player.videoSizeKnown = false;
        // With prepared cleared, a later size change in VideoSizeListener cannot start playback
        // again.
        player.prepared = false;
        if (null != player.completionListener) {
            player.stop();
            player.completionListener.onCompletion(player.mediaPlayer);
        } else
            EventHandler.getInstance().callback(265, null);
    }
}
