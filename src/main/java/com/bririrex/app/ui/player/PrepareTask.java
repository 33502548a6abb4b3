/*
 * Connects the live TCP stream off the UI thread. After stopping any running pipeline, it wires
 * the transport to feed the decoder, connects to the endpoint, initializes the decoder and starts
 * a max-priority decode thread. The owner is left in PLAYER_PREPARING until onFrameReady sees the
 * first frame. A TransportException stops everything again and raises event 4097.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;

import org.videolan.libvlc.EventHandler;

class PrepareTask extends AsyncTask<Object, Integer, Void> {
    final TcpAndRtspPlayer owner;
    final Endpoint media;

    PrepareTask(TcpAndRtspPlayer owner, Endpoint media) {
        this.owner = owner;
        this.media = media;}

    @Override
    protected Void doInBackground(Object... params) {
        try {
            // Stopping first disconnects the old transport and asks the old decode and refresh
            // threads to end before the decodeThread reference is replaced.
            owner. stop();
            owner. cacheSource.setDataHandler(new DecodeDataHandler(owner.decoder));
            owner. cacheSource.setEndpoint(media);
            owner.cacheSource.connect();
            owner.decoder.init();
            owner.decoder.setDecoderListener(owner);
            owner.decodeThread = new DecoderThread("decode_thread", owner.decoder);
            owner.decodeThread.setPriority(Thread.MAX_PRIORITY);
            owner.decodeThread.start();
            owner.state = PlayerState.PLAYER_PREPARING;
        } catch (TransportException e) {
            owner. stop();
            Logger.logError("TcpAndRtspMediaPlayerLib", e);
            EventHandler.getInstance().callback(4097, null);
        }
        return null;
    }
}
