/*
 * On a MediaPlayer error in playback mode, replaces TcpAndMediaPlayer's playback delegate with the
 * soft RTSP player and reopens the stored url with open type 1.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final TcpAndMediaPlayer owner;

    ErrorListener(TcpAndMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.switchDecoder(true);
        try {
            owner.open(owner.url, 1,false);
        } catch (PlayerException e) {
            Logger.logError("TcpAndMediaPlayerLib", e);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also fire the
        // completion callback.
        return true;
    }
}
