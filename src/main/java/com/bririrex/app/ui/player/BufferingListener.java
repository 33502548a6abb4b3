/*
 * Turns MediaPlayer buffering progress into playback control: at two percent or more it reports a
 * full cache of 100 and starts playing. Below that it pauses a playing player and reports the raw
 * percent.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

/**
 *
 * 缓冲监听器.
 * 
 *
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final NativeMediaPlayer player;

    BufferingListener(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent >= 2) {
            player.sendCacheEvent(100);
            if (null != mp)
                mp.start();
        } else {
            // Only a player that is playing is paused, so further low updates report nothing until
            // it is started again.
            if (null != mp && mp.isPlaying()) {
                player.sendCacheEvent(percent);
                mp.pause();
            }
        }
        Logger.debug("NativeMediaPlayerLib", "player --onBufferingUpdate--" + percent);
    }
}
