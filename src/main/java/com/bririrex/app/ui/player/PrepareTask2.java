/*
 * Runs the blocking part of opening a live stream for TcpDirectMediaPlayer on a background task.
 * It stops any previous session, points a hardware decoder at the surface and wires the
 * transport's output into the decoder. It then connects and starts the transport, followed by a
 * decoder thread. A TransportException stops the player again and raises event 266, which
 * OsdHandler turns into the error state.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;

import org.videolan.libvlc.EventHandler;

/**
 * 后台异步准备播放
 */
class PrepareTask2 extends AsyncTask<Object, Void, Void> {
    final TcpDirectMediaPlayer player;
    final Endpoint mediaSource;

    PrepareTask2(TcpDirectMediaPlayer player, Endpoint mediaSource) {
        this.player = player;
        this.mediaSource = mediaSource;
    }

    protected Void prepareInBackground(Object... params) {
        try {
            // Stopping first tears down the old transport and threads, so one open does not leave
            // two sessions running.
            player.stop();

            if (null != player.decoder && player.decoder.isHwDecode()) {
            	Logger.info("TcpDirectMediaPlayer", "@@@@@@@@@@@@ surface is valid:"+player.surfaceView.getHolder().getSurface().isValid());
                player.decoder.setSurface(player.surfaceView.getHolder().getSurface());
            }
            player.decoder.setDecoderListener(player);

            // The sink is set before start so that data from the endpoint always has the decoder
            // as its consumer.
            player.avTransport.setSink(new DecodeDataHandler(player.decoder));
            player.avTransport.setEndpoint(mediaSource);
            player.avTransport.start();

            player.decodeThread = new DecoderThread("decode_thread", player.decoder);
            player.decodeThread.setPriority(Thread.MAX_PRIORITY);
            player.decodeThread.start();

            // Set after stop(), which resets the state to IDLE.
            player.state=PlayerState.PLAYER_PREPARING;
        } catch (TransportException e) {
            player.stop();
            Logger.error("TcpDirectMediaPlayer", e);
            EventHandler.getInstance().callback(266, null);
        }
        return null;
    }

    /**
     * Empty hook, run on the UI thread by onPostExecute.
     */
    protected void onPrepared(Void result) {
    }

    @Override
    protected Void doInBackground(Object... params) {
        return prepareInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onPrepared(result);
    }
}
