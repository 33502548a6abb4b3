/*
 * Plays through the shared LibVLC instance. init loads the library, fetches the instance and hooks
 * a surface callback, which attaches VLC to the SurfaceView's surface on creation or resize and
 * detaches it on destruction. Without an instance, the controls skip VLC and the getters return
 * zero or false. VLC reports the video size through setSurfaceSize, which stores it and asks the
 * base class to resize the surface.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

/**
 * 用vlc库播放（RTSP直播和录像）
 */
public class RtspMediaPlayer extends AbsMediaPlayer implements IVideoPlayer {
    /** Set by init(); null before it or when VLC could not be had. */
    LibVLC libVlc;

    public RtspMediaPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        // init registers this callback only after libVlc is set, so its calls run against an
        // instance.
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                libVlc.attachSurface(holder.getSurface(), RtspMediaPlayer.this,
                        RtspMediaPlayer.this.surfaceView.getWidth(), RtspMediaPlayer.this.surfaceView.getHeight());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                libVlc.attachSurface(holder.getSurface(), RtspMediaPlayer.this, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                libVlc.detachSurface();
            }
        };
    }

    /**
     * Loads VLC once for the app. An incompatible CPU or a LibVlcException is only logged.
     */
    public static void initLibVlc(Context context) {
        if (!LibVlcUtil.hasCompatibleCPU(context)) {
            Logger.e("RtspMediaPlayerLib", LibVlcUtil.getErrorMsg());
            return;
        }
        try {
            Util.getLibVlcInstance(context.getApplicationContext());
        } catch (LibVlcException e) {
            Logger.logError("RtspMediaPlayerLib", e);
        }
    }

    @Override
    public void init() {
        // init repeats the library load on every call before fetching the instance; if getInstance
        // throws, libVlc keeps its previous value and no surface callback is added.
        initLibVlc(context);
        try {
            libVlc = LibVLC.getInstance();
        } catch (LibVlcException e) {
            Logger.logError("RtspMediaPlayerLib", e);
            return;
        }
        surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * VLC starts the media as it reads it. Without VLC (init not run or failed) this throws
     * PlayerException, so the caller can init and try again.
     */
    @Override
    public int open(String mrl, int openType) throws PlayerException {
        Logger.log("RtspMediaPlayerLib", "set media:" + mrl + ",type:" + openType);
        if (libVlc == null) {
            throw new PlayerException();
        }
        // State becomes PLAYER_PLAYING as soon as the media is handed to VLC, not when frames
        // arrive; the index readMedia returns becomes the method's result.
        int index = libVlc.readMedia(mrl, false);
        state = PlayerState.PLAYER_PLAYING;
        return index;
    }

    @Override
    public void play() {
        // Each control checks VLC's own flags first so a command is not sent twice, yet state is
        // set either way, even without VLC.
        if (libVlc != null && !libVlc.isPlaying()) {
            libVlc.play();
        }
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        if (libVlc != null && !libVlc.isPause()) {
            libVlc.pause();
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (libVlc != null && (libVlc.isPlaying() || libVlc.isPause())) {
            // stop is sent only while VLC is playing or paused, and state goes back to IDLE, not
            // STOP.
            libVlc.stop();
        }
        state = PlayerState.PLAYER_IDLE;
    }

    @Override
    public void release() {
        // Stops first, then drops the callback so a later surface destruction no longer calls into
        // VLC, then detaches; END marks the player as released.
        stop();
        surfaceView.getHolder().removeCallback(surfaceCallback);
        if (libVlc != null) {
            libVlc.detachSurface();
        }
        state = PlayerState.PLAYER_END;
    }

    @Override
    public void seekTo(long time) {
        if (libVlc != null) {
            // Time is in milliseconds; the call is ignored without VLC.
            libVlc.setTime(time);
        }
    }

    @Override
    public boolean takeSnapshot(String file) {
        // The snapshot uses the coded size VLC last reported, which is 0 before the first
        // setSurfaceSize.
        return libVlc != null && libVlc.snapshot(file, videoWidth, videoHeight);
    }

    @Override
    public long getLength() {
        return libVlc == null ? 0 : libVlc.getLength();
    }

    @Override
    public long getTime() {
        return libVlc == null ? 0 : libVlc.getTime();
    }

    @Override
    public boolean isPlaying() {
        return libVlc != null && libVlc.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return libVlc != null && libVlc.isPause();
    }

    /**
     * vlc回调，更新视频尺寸；the surface is resized on the handler's thread.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num,
                               int sar_den) {
        // Coded size, visible size and sample aspect are all stored before requestUpdate, since
        // setScaleMode reads the visible size and sarNum:sarDen.
        videoWidth = width;
        videoHeight = height;
        visibleWidth = visible_width;
        visibleHeight = visible_height;
        sarNum = sar_num;
        sarDen = sar_den;
        requestUpdate();
    }
}
