/*
 * Plays a live H.264 stream received over an AvTransport connection to the given host on
 * DefaultPorts.AV_PORT. init creates the decoder and transport and registers the surface callback;
 * open then runs PrepareTask2 in the background, which starts the transport and a decoder thread.
 * The decoder reports back through onSizeChanged, onFrameReady and onDecodeEnded: the first frame
 * after each stop marks the player PLAYING and raises event 0. With software decoding a
 * RefreshFrameThread2 draws frames onto the SurfaceView, while a hardware decoder renders to the
 * surface itself.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.config.DefaultPorts;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.impl.av.AvTransport;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecodeListener;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.FrameSize;

import org.videolan.libvlc.EventHandler;

/**
 * 播放器实现
 */
public class TcpDirectMediaPlayer extends AbsMediaPlayer implements DecodeListener{

    /**
     * Destination rectangle for software frames, kept equal to the surface size by
     * SurfaceCallback.
     */
    protected Rect videoRect = new Rect();
    private RefreshFrameThread2 refreshThread;
    /**
     * Cleared by stop, so each new session announces its first frame again.
     */
    private boolean firstFrameShown = false;
    public AbsH264Decoder decoder;
    public boolean paused=false;
    private boolean seeking=false;
    /** surface变化监听*/
    protected final SurfaceHolder.Callback surfaceCallback3 = new SurfaceCallback(this);
    /**
     * 标识surface创建成功，可用
     */
    public boolean surfaceReady=false;
    AvTransport avTransport;
    DecoderThread decodeThread;

    public TcpDirectMediaPlayer(SurfaceView sv, Context context) {
        super(sv, context);
    }

    @Override
    public int open(String url, int streamType) {
        // open re-runs init only when a decoder exists but is not initialised. It creates no
        // decoder when there is none, and PrepareTask2 relies on init having run.
        if(decoder!=null&&!decoder.isInited){
            init();
        }
        Logger.info("TcpDirectMediaPlayer", "LIVE set media:" + url);
        Endpoint mediaSource=new Endpoint();
        mediaSource.host=url;
        mediaSource.port=DefaultPorts.AV_PORT;
        // PREPARING is set here and again by the task once the transport has started.
        state=PlayerState.PLAYER_PREPARING;
        PrepareTask2 prepareTask = new PrepareTask2(this, mediaSource);
        TaskExecutor.execute(prepareTask);
        return 0;
    }

    @Override
    public void onDecodeEnded(int errCode) {
        Logger.info("TcpDirectMediaPlayer", "decodeEnd errCode = "+errCode);
        // Only a nonzero code is reported, as event 266, which OsdHandler treats as an error.
        if(errCode!=0){
            EventHandler.getInstance().callback(266, null);
        }
        Logger.info("TcpDirectMediaPlayer", "decodeEnd end");
    }
    /**
     * seekTo does nothing here. getLength and getTime report 0, and isPlaying, isPaused and
     * takeSnapshot report false.
     */
    @Override
    public void seekTo(long time) {
    }

    @Override
    public void onFrameReady(CacheBitmap frame) {
        // Only the first frame of a session is handled here; later frames are drawn by the refresh
        // thread or by the hardware decoder.
        if (!firstFrameShown) {
            firstFrameShown = true;
            state=PlayerState.PLAYER_PLAYING;
            Logger.info("TcpDirectMediaPlayer", "the tcp first frame is come.");
            EventHandler.getInstance().callback(0, null);
            if (null == refreshThread) {
            	if(null != decoder && !decoder.isHwDecode()){
            		 refreshThread = new RefreshFrameThread2(this, "frame_refresh");
                     refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                     refreshThread.start();
            	}
            }
        }
    }

    @Override
    public void onSizeChanged(FrameSize size) {
        visibleHeight=size.height;
        visibleWidth=size.width;
        //宽和高向上对齐到16的倍数
        videoWidth=visibleWidth+((visibleWidth%16==0)?0:(16-visibleWidth%16));
        videoHeight=visibleHeight+((visibleHeight%16==0)?0:(16-visibleHeight%16));
        sarNum=1;
        sarDen=1;
        requestUpdate();
    }

    @Override
    public boolean takeSnapshot(String filePath) {
        return false;
    }
    @Override
    public void init() {
        surfaceView.getHolder().addCallback(surfaceCallback3);
        decoder = DecoderFactory.getDecoder(context);
        decoder.init();
        decoder.setDecoderListener(this);

        // The transport is created once and reused across init calls; only its sink is replaced
        // with one that feeds the new decoder.
        if(null == avTransport){
            avTransport = (AvTransport) TransportFactory.getTransport(3);
        }
        avTransport.setSink(new DecodeDataHandler(decoder));
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public void play() {
        Logger.info("TcpDirectMediaPlayer", "play");
        // Restarts the refresh thread that pause stopped; pause and play leave the transport and
        // decoder thread running.
        if(null == refreshThread && null != decoder && !decoder.isHwDecode()){
        	refreshThread = new RefreshFrameThread2(this, "frame_refresh");
            refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
            refreshThread.start();
        }
        state=PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        Logger.info("TcpDirectMediaPlayer", "pause");
        paused=true;
        // Only rendering stops; data keeps arriving and being decoded.
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread = null;
        }
        state=PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        Logger.info("TcpDirectMediaPlayer", "stop "+decodeThread);
        // The transport stops first so that no more data reaches the decoder. The render and
        // decoder threads are then asked to stop and dropped, so play, onFrameReady or
        // PrepareTask2 can create fresh ones.
        if(null != avTransport){
            Logger.info("TcpDirectMediaPlayer", "avTransport.stop(true)");
            avTransport.stop(true);
        }
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread = null;
        }
        if (decodeThread != null) {
            decodeThread.requestStop();
            decodeThread = null;
        }
        state=PlayerState.PLAYER_IDLE;
        firstFrameShown=false;
        // Also drops pending messages with what 1 on the inherited handler.
        handler.removeMessages(1);
    }

    @Override
    public void release() {
        Logger.info("TcpDirectMediaPlayer", "destory");
        stop();
        // release is stop plus unregistering the surface callback that init added.
        if (surfaceView != null)
            surfaceView.getHolder().removeCallback(surfaceCallback3);
        state=PlayerState.PLAYER_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public long getTime() {
        return 0;
    }
}
