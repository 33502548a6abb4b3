/*
 * Error callback for NativeMediaPlayer: it marks both states as error, then either stops the
 * player and hands the error to the caller's errorListener, or, if none is set, releases the
 * player, sets nativeState to 0 and posts event 4097.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final NativeMediaPlayer player;

    PlayerErrorListener(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mpt, int what, int extra) {
        Logger.error("NativeMediaPlayerLib", "player err:" + what + ",extra:"+ extra);
        // 统一修改错误状态
        player.state = PlayerState.PLAYER_ERR;
        player.playState = PlayerState.PLAYER_ERR;

        if (null != player.errorListener) {
            // stop runs before the delegate; when a MediaPlayer exists it leaves both states at
            // PLAYER_IDLE, replacing the error marks set above.
            player.stop();
            player.errorListener.onError(mpt, what, extra);
        } else {
            player.release(true);
            Logger.error("NativeMediaPlayerLib", "player err:" + what + ",extra:" + extra);
            SdkConfig.nativeState = 0;
            EventHandler.getInstance().callback(4097, null);
        }
        // Returning false tells MediaPlayer that the error was not handled, so it also calls its
        // completion listener.
        return false;
    }
}
