/*
 * Logs every MediaPlayer info callback and, on what 702 (logged as buffering end), reports a full
 * cache of 100 to the owning player; 701 is only logged.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

/**
 *
 * 信息监听器.
 * 
 *
 */
class InfoListener implements MediaPlayer.OnInfoListener {
    final NativeMediaPlayer player;

    InfoListener(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.info("NativeMediaPlayerLib", "onInfo:what:" + what + ",extra:" + extra);
        if (what == 701)
            Logger.info("NativeMediaPlayerLib", "media buffering start.......");
        else if (what == 702) {
            player.sendCacheEvent(100);
            Logger.info("NativeMediaPlayerLib", "media buffering end.......");
        }

        // Returning false tells MediaPlayer this listener did not handle the info.
        return false;
    }

}
