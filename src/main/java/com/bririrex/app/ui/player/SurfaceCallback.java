/*
 * Tracks the player's SurfaceView: it records when the surface can be drawn on, hands it to a
 * hardware decoder and stops playback when it goes away.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {
    final TcpDirectMediaPlayer player;

    SurfaceCallback(TcpDirectMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info("TcpDirectMediaPlayer", "--surfaceChanged--" + ":width-" + width + ",height-" + height + ",format:" + format);

        // The draw target and video size follow the surface, so software frames fill the whole
        // view; this overwrites the sizes onSizeChanged set.
        player.videoRect.set(0, 0, width, height);
        player.videoHeight = height;
        player.videoWidth = width;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info("TcpDirectMediaPlayer", "--surfaceCreated--");
        player.surfaceReady=true;
        if (null != player.decoder && player.decoder.isHwDecode()) {
            player.decoder.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	player.surfaceReady=false;
        Logger.info("TcpDirectMediaPlayer", "--surfaceDestroyed--");
        // Nothing can be rendered without a surface, so the stream is stopped.
        player.stop();
    }

}
