/*
 * Plays live video by pulling an H.264 stream over TCP into a decoder, and recorded video through
 * LibVLC, both on one SurfaceView. open switches modes when the open type changes (0 is live). It
 * then either launches PrepareTask to connect and start the decode thread, or has LibVLC read the
 * media. In live mode, decoded frames come back through the DecodeListener callbacks: with
 * software decoding RefreshFrameThread draws them, and with hardware decoding the decoder renders
 * to the surface itself. stop, pause and release tear down the pipeline of the current mode.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.config.DefaultPorts;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.impl.tcp.TcpDataTransport;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecodeListener;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.FrameSize;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

/**
 * 直播使用TCP数据解码播放，录像使用vlc库播放
 */
public class TcpAndRtspPlayer extends AbsMediaPlayer implements DecodeListener, IVideoPlayer {

    LibVLC libVlc;

    public AbsH264Decoder decoder;
    public boolean isLive = true;
    DecoderThread decodeThread;
    TcpDataTransport cacheSource;
    /**
     * Updated by DecoderSurfaceCallback and used by RefreshFrameThread as the draw destination.
     */
    protected Rect surfaceRect = new Rect(); //surfaceView容器的大小
    private RefreshFrameThread refreshThread;//用于同步帧
    /**
     * stop resets this, so the next live session again reports its first frame and starts
     * refreshing.
     */
    private boolean firstFrameShown = false;
    private View view;
    /**
     * Holds the value last returned by readMedia, which is returned again when open finds LibVLC
     * already playing.
     */
    private int vlcPosition = -1;
    public boolean paused = false;

    @Override
    public int open(final String mrl, int openType) {
        Logger.log("TcpAndRtspMediaPlayerLib", "set media:" + mrl + ",is live:" + isLive);
        boolean willLive = openType == 0;
        if (isLive != willLive) {
            // switchMode runs stop while isLive still holds the old mode, so the old pipeline is
            // the one torn down.
            switchMode(willLive);
            isLive = willLive;
        }

        if (isLive) {
            // In live mode the mrl is used as the host name, and the port is fixed to the live
            // stream port.
            Endpoint endpoint = new Endpoint();
            endpoint.host = mrl;
            endpoint.port = DefaultPorts.LIVE_STREAM_PORT;
            state = PlayerState.PLAYER_PREPARING;
            PrepareTask prepareTask = new PrepareTask(this, endpoint);
            TaskExecutor.execute(prepareTask);
            return 0;
        }else if(libVlc.isPlaying()){
            Logger.log("TcpAndRtspMediaPlayerLib", " is already play,pos:"+vlcPosition);
            return vlcPosition;
        }

        // Open type 1 uses a 5000 ms network cache and type 2 a 50 ms cache.
        if(openType == 1){
            libVlc.setNetworkCaching(5000);
        } else if(openType == 2){
            libVlc.setNetworkCaching(50);
        } else if(openType == 0){
            libVlc.resetNetworkCaching();
        }
        vlcPosition = libVlc.readMedia(mrl, false);
        state = PlayerState.PLAYER_PLAYING;
        return vlcPosition;
    }

    @Override
    public void onDecodeEnded(int switchstreamtype) {
        // Only a nonzero stream-switch type raises event 266; 0 is ignored.
        if (switchstreamtype != 0) {
            EventHandler.getInstance().callback(266, null);
        }
    }

    @Override
    public void onFrameReady(CacheBitmap cacheBitmap) {
        // Only the first frame after open or stop is handled here: it marks the player as playing,
        // fires event 0, and starts the refresh thread when decoding in software. Later frames are
        // not drawn here; RefreshFrameThread pulls them from the decoder.
        if (!firstFrameShown) {
            firstFrameShown = true;
            state = PlayerState.PLAYER_PLAYING;
            Logger.log("TcpAndRtspMediaPlayerLib", "the tcp first frame is come.");
            EventHandler.getInstance().callback(0, null);
            if (refreshThread == null && decoder != null && !decoder.isHwDecode()) {
                refreshThread = new RefreshFrameThread(this, "frame_refresh");
                refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                refreshThread.start();
            }
        }
    }

    @Override
    public void seekTo(long progress) {
        if(!isLive){
            Logger.log("TcpAndRtspMediaPlayerLib", "seekTo--"+progress);
            libVlc.setTime(progress);
        }
    }

    @Override
    public void setControlView(View view) {
        this.view = view;
    }

    public TcpAndRtspPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
    }

    @Override
    public void onSizeChanged(FrameSize frameSize) {
        this.visibleHeight = frameSize.height;
        this.visibleWidth = frameSize.width;
        //视频尺寸的计算
        this.videoWidth = visibleWidth
                + ((visibleWidth % 16 == 0) ? 0 : (16 - (visibleWidth % 16)));
        this.videoHeight = visibleHeight
                + ((visibleHeight % 16 == 0) ? 0 : (16 - (visibleHeight % 16)));
        this.sarNum = 1;
        this.sarDen = 1;
        requestUpdate();
    }

    @Override
    public void setHardwareDecode(boolean hardwareDecode) {
        if (!isLive) {
            libVlc.setIomx(hardwareDecode);
        }
    }

    @Override
    public boolean takeSnapshot(String file) {
        // Returns false when LibVLC was never initialized.
        return libVlc != null && libVlc.snapshot(file, videoWidth, videoHeight);
    }

    /**
     * The parameter is the mode being entered. true unhooks VLC and detaches its surface before
     * live init; false unhooks the decoder callback before VLC init. stop runs first, while isLive
     * still names the old mode.
     */
    public void switchMode(boolean fromLive) {
        stop();
        if (fromLive) {
            surfaceView.getHolder().removeCallback(vlcSurfaceCallback);
            if (libVlc != null) {
                libVlc.detachSurface();
            }
        } else {
            surfaceView.getHolder().removeCallback(surfaceCallback2);
        }
        this.isLive = fromLive;
        init();
        if (libVlc != null) {
            libVlc.attachSurface(surfaceView.getHolder().getSurface(), this, surfaceView.getWidth(),
                    surfaceView.getHeight());
            requestUpdate();
        }
    }

    @Override
    public void init() {
        if (isLive) {
            surfaceView.getHolder().addCallback(surfaceCallback2);
            // Each live init builds a fresh decoder, but the TCP transport is created once and
            // only rebound to the new decoder.
            decoder = DecoderFactory.getDecoder(context);
            decoder.init();
            decoder.setDecoderListener(this);
            if (cacheSource == null) {
                cacheSource = TransportFactory.getTransport(3);
            }
            cacheSource.setDataHandler(new DecodeDataHandler(decoder));
        } else {
            try {
                initLibVlc(context);
                libVlc = LibVLC.getInstance();
            } catch (LibVlcException e) {
                Logger.logError("TcpAndRtspMediaPlayerLib", e);
            }
            surfaceView.getHolder().addCallback(vlcSurfaceCallback);
            surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, info);
            // RGBX_8888 has 4 bytes per pixel, so alignMask is 16 / 4 - 1 = 3.
            alignMask = 16 / info.bytesPerPixel - 1;
        }
    }

    @Override
    public long getLength() {
        return isLive ? 0 : libVlc.getLength();
    }

    @Override
    public void play() {
        if (!isLive) {
            Logger.log("TcpAndRtspMediaPlayerLib", "lib vlc play");
            // If VLC is already playing, the method returns early and leaves state unchanged.
            if (libVlc.isPlaying()) {
                Logger.e("TcpAndRtspMediaPlayerLib", "is already playing");
                return;
            }
            libVlc.play();
            libVlc.resetNetworkCaching();
        } else {
            // A live play only restarts the frame drawing that pause stopped, and only for
            // software decoding; the connection and decode thread keep running through a pause.
            if (refreshThread == null && decoder != null && !decoder.isHwDecode()) {
                refreshThread = new RefreshFrameThread(this, "frame_refresh");
                refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                refreshThread.start();
            }
        }
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        if(!isLive){
            Logger.log("TcpAndRtspMediaPlayerLib", "lib vlc pause");
            if(!libVlc.isPause()){
                libVlc.pause();
            }
        } else {
            paused = true;
            if (refreshThread != null) {
                refreshThread.requestStop();
                refreshThread = null;
            }
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (isLive) {
            if (cacheSource != null) {
                cacheSource.disconnect();
            }
            if (refreshThread != null) {
                refreshThread.requestStop();
                refreshThread = null;
            }
            if (decodeThread != null) {
                decodeThread.requestStop();
                decodeThread = null;
            }
        } else {
            Logger.log("TcpAndRtspMediaPlayerLib", "lib vlc stop");
            if (libVlc != null) {
                if (libVlc.isPlaying() || libVlc.isPause()) {
                    libVlc.stop();
                } else {
                    Logger.d("TcpAndRtspMediaPlayerLib", "-----lib vlc stop,is not in playing or pause status,no thing todo.");
                }
            }
        }
        state = PlayerState.PLAYER_IDLE;
        firstFrameShown = false;
    }

    @Override
    public void release() {
        stop();
        // Both surface callbacks are removed whatever the mode, so neither stays registered on the
        // holder.
        surfaceView.getHolder().removeCallback(surfaceCallback2);
        surfaceView.getHolder().removeCallback(vlcSurfaceCallback);
        state = PlayerState.PLAYER_IDLE;
        Logger.log("TcpAndRtspMediaPlayerLib", "lib vlc destory");
        if (libVlc != null) {
            if (libVlc.isPlaying() || libVlc.isPause()) {
                libVlc.stop();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Live mode always reports false; in playback mode the query also sets state to
        // PLAYER_PLAYING when VLC is playing.
        if(!isLive && libVlc != null){
            if (libVlc.isPlaying()) {
                state = PlayerState.PLAYER_PLAYING;
            }
            return libVlc.isPlaying();
        } else {
            return false;
        }
    }
    @Override
    public boolean isPaused() {
        // Returns true only for a paused VLC in playback mode, which also sets state to
        // PLAYER_PAUSE.
        if(!isLive && libVlc != null){
            if (libVlc.isPause()) {
                state = PlayerState.PLAYER_PAUSE;
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public long getTime() {
        return 0;
    }

    private final SurfaceHolder.Callback surfaceCallback2 = new DecoderSurfaceCallback(this);

    /**
     * vlc回调，更新视频尺寸
     */
    @Override
    public void setSurfaceSize(final int width, final int height,
                               final int visible_width, final int visible_height, final int sar_num,
                               final int sar_den) {
        Logger.log("TcpAndRtspMediaPlayerLib",
                "-vlc callback-setSurfaceSize--:width-" + width + ",height-" + height + ",visible_width-" + visible_width
                        + ",visible_height-" + visible_height + ",sar_num-" + sar_num + ",sar_den-" + sar_den);
        // LibVLC reports the decoded size here. The values are stored, and message 1 is posted to
        // handler for processing on that handler's thread.
        videoHeight = height;
        videoWidth = width;
        visibleHeight = visible_height;
        visibleWidth = visible_width;
        sarNum = sar_num;
        sarDen = sar_den;
        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

    public static void initLibVlc(Context context) {
        // On an incompatible CPU this logs and returns without creating a LibVLC instance.
        if (!LibVlcUtil.hasCompatibleCPU(context)) {
            Logger.e("TcpAndRtspMediaPlayerLib",
                    LibVlcUtil.getErrorMsg());
            return;
        }
        try {
            Util.getLibVlcInstance(context.getApplicationContext());
        } catch (LibVlcException e) {
            Logger.logError("TcpAndRtspMediaPlayerLib", e);
        }
    }

    private final SurfaceHolder.Callback vlcSurfaceCallback = new VlcSurfaceCallback(this);
}
