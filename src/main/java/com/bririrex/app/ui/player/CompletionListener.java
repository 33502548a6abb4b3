/*
 * Forwards MediaPlayer's end-of-media callback to TcpAndMediaPlayer.playNext, which reports the
 * finished playback URL as an event.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final TcpAndMediaPlayer owner;

    CompletionListener(TcpAndMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playNext();
    }
}
