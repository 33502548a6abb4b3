/*
 * Ties the display surface lifecycle to the owning NativeMediaPlayer: creation stores the holder,
 * sets surfaceReady and attaches it to an existing MediaPlayer. Destruction clears surfaceReady
 * and releases the player, while size changes are only logged.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

/**
 * surface视图改变监听.
 * 
 *
 */
class SurfaceCallback2 implements SurfaceHolder.Callback {
    final NativeMediaPlayer player;

    SurfaceCallback2(NativeMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("NativeMediaPlayerLib", "--surfaceChanged--:width-" + width + ",height-" + height + ",format:"
                + format);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("NativeMediaPlayerLib", "--surfaceCreated--,is hold valid:" + holder.getSurface().isValid());
        player.surfaceReady = true;
        player.holder = holder;
        // With no MediaPlayer yet, the holder is only kept in player.holder.
        if (null != player.mediaPlayer)
            player.mediaPlayer.setDisplay(player.holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("NativeMediaPlayerLib", "--surfaceDestroyed--");
        player.surfaceReady = false;
        // The surface may not be used once this callback returns, so the player is released here.
        player.release(true);
    }
}
