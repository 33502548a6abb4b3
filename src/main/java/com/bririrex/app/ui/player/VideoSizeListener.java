/*
 * Copies the size reported by MediaPlayer into the owning player and reapplies its aspect mode. If
 * the player is already prepared, it starts playback, sets state to playing, posts event 260 and
 * clears prepared so this happens only once per preparation.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

/**
 * 视频尺寸监听.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final NativeMediaPlayer player;

    VideoSizeListener(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A zero width or height is logged and keeps the old dimensions, yet the size is still
        // marked known below.
        if (width != 0 && height != 0) {
            Log.v("NativeMediaPlayerLib", "player vvideo width(" + width + ") or height(" + height + ")");
            player.videoWidth = width;
            player.videoHeight = height;
            player.visibleWidth = width;
            player.visibleHeight = height;
        } else
            Log.e("NativeMediaPlayerLib", "player invalid video width(" + width + ") or height(" + height + ")");
        player.videoSizeKnown = true;
        player.setScaleMode(player.aspectMode);
        // videoSizeKnown was just set, so in effect prepared decides: a 1280x720 report after
        // preparation starts playback, while one before it does not start it here.
        if (player.prepared && player.videoSizeKnown) {
            player.mediaPlayer.start();
            Logger.debug("NativeMediaPlayerLib", "player start...");
            player.state = PlayerState.PLAYER_PLAYING;

            EventHandler.getInstance().callback(260, null);
            player.prepared = false;
        }
    }
}
