/*
 * Runs when NativeMediaPlayer's asynchronous preparation finishes. It marks the player prepared,
 * applies a seek requested before preparation, reports under hardware decoding whether the size is
 * known, and starts playback only if the video size is already known.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final NativeMediaPlayer player;

    PreparedListener(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mpt) {
        Logger.debug("NativeMediaPlayerLib", "player onPrepared:");
        player.prepared = true;
        player.state = PlayerState.PLAYER_PREPARED;

        // A nonzero pending position is applied once and then cleared, so a later prepare does not
        // seek again.
        if(player.pendingSeekPosition != 0) {
            Logger.debug("NativeMediaPlayerLib", "seek to:" + player.pendingSeekPosition);
            player.mediaPlayer.seekTo(player.pendingSeekPosition);
            player.pendingSeekPosition = 0;
        }

        if (SdkConfig.isHardwareDecode()) {
            Logger.debug("NativeMediaPlayerLib", "onPrepared && isVideoSizeKnown = " + player.videoSizeKnown);
            if (null != player.sizeListener) {
                // Receives the current videoSizeKnown flag, which is still false if no size
                // callback has arrived yet.
                player.sizeListener.onResult(player.videoSizeKnown ? true : false);
            }
        }

        // 如果已准备好并且视频尺寸已知，那么直接播放
        if (player.prepared && player.videoSizeKnown) {
            Logger.debug("NativeMediaPlayerLib", "player start...");
            player.mediaPlayer.start();
            player.state = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(260, null);
        }
    }
}
