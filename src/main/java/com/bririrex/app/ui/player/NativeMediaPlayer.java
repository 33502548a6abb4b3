/*
 * Wraps android.media.MediaPlayer as an AbsMediaPlayer for http(s) URLs and local files. open
 * creates or resets the player, starts asynchronous preparation and records the intended state;
 * PreparedListener later applies any seek requested early and starts playback once the video size
 * is known. state follows what the MediaPlayer is actually doing and gates seek, start and the
 * time queries, while playState records what the caller asked for. stop, release and the open and
 * error paths all tear down through release(boolean); progress and failures are posted as numbered
 * events through the libvlc EventHandler, and SdkConfig.nativeState records whether local-file
 * playback was tested (-1 untested, 0 failed, 1 passed).
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.ResultCallback;

import org.videolan.libvlc.EventHandler;

public class NativeMediaPlayer extends AbsMediaPlayer {
    /**
     * Null until the first open calls initPlayer, and null again after release(boolean).
     */
    MediaPlayer mediaPlayer;
    // 设置给外部的回调监听
    MediaPlayer.OnCompletionListener completionListener;
    /**
     * When errorListener is set, PlayerErrorListener stops the player and delegates to it instead
     * of posting event 4097 itself.
     */
    MediaPlayer.OnErrorListener errorListener;
    /**
     * PreparedListener tells it, under hardware decoding only, whether the video size was known
     * when preparation finished.
     */
    ResultCallback sizeListener;

    /**
     * Set only when initPlayer found the surface ready and attached it as the display; release
     * removes the surface callback through it.
     */
    protected SurfaceHolder holder;
    // 视频宽度是否已知
    protected boolean videoSizeKnown = false;
    // 播放是否准备OK
    boolean prepared = false;
    // 用于记录播放器期望的播放状态
    PlayerState playState = PlayerState.PLAYER_IDLE;
    // 当前播放的资源路径
    public String mediaPath = "";
    // surface是否已经可用
    public boolean surfaceReady = false;
    // 延迟获取，持久化提前拖动的进度
    public int pendingSeekPosition = 0;

    // 播放出错的监听
    MediaPlayer.OnErrorListener errorHandler = new PlayerErrorListener(this);
    // 媒体加载好的准备播放监听
    MediaPlayer.OnPreparedListener preparedHandler = new PreparedListener(this);
    // 播放缓冲更新监听
    MediaPlayer.OnBufferingUpdateListener bufferingHandler = new BufferingListener(this);
    // 视频尺寸变化监听
    MediaPlayer.OnVideoSizeChangedListener videoSizeHandler = new VideoSizeListener(this);
    // 播放结束的监听
    MediaPlayer.OnCompletionListener completionHandler = new CompletionListener2(this);
    // 播放提示信息回调
    MediaPlayer.OnInfoListener infoHandler = new InfoListener(this);

    public NativeMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
    }

    /**
     * surface状态回调
     */
    protected final SurfaceHolder.Callback surfaceCallback4 = new SurfaceCallback2(this);

    /**
     * 发送缓冲消息
     */
    void sendCacheEvent(int cache) {
        // Posts event 259 with the value under cache_value; open sends 0, 5 and 10 as it proceeds
        // when needEvent is true.
        Bundle b = new Bundle();
        b.putInt("cache_value", cache);
        EventHandler.getInstance().callback(259, b);
    }

    /**
     * state always returns to PLAYER_IDLE and the size fields are cleared, so the next open waits
     * for fresh size callbacks; playState is reset only when isNeedReset is true, which every call
     * here passes.
     */
    @SuppressLint("NewApi")
    synchronized void release(boolean isNeedReset) {
        Logger.debug("NativeMediaPlayerLib", "release:" + isNeedReset);
        if(null != holder) {
            holder.removeCallback(surfaceCallback4);
            holder = null;
        }
        if (null != mediaPlayer) {
            try {
                // reset runs before release; an exception from either is logged, and the reference
                // is cleared anyway.
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.exception("NativeMediaPlayerLib", e);
            }

            mediaPlayer = null;
        }
        state = PlayerState.PLAYER_IDLE;
        if (isNeedReset) {
            playState = PlayerState.PLAYER_IDLE;
        }
        videoSizeKnown = false;
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    @SuppressLint("DefaultLocale")
    private boolean isHttpUrl(String path) {
        return path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://");
    }
    
    /**
     * 初始化播放器
     */
    private void initPlayer() {
        Logger.debug("NativeMediaPlayerLib", "init media player.");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Registers surfaceCallback4 on the holder before the readiness check, so the display is
        // attached here only if the surface is already valid.
        surfaceView.getHolder().addCallback(surfaceCallback4);

        // surface准备好后再设置显示区域
        if (isSurfaceReady()) {
            Logger.debug("NativeMediaPlayerLib", "set display.");
            holder = surfaceView.getHolder();
            mediaPlayer.setDisplay(holder);
        }
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeHandler);
        // 设置各个监听
        mediaPlayer.setOnErrorListener(errorHandler);
        mediaPlayer.setOnPreparedListener(preparedHandler);
        mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
        mediaPlayer.setOnCompletionListener(completionHandler);
        mediaPlayer.setOnInfoListener(infoHandler);
        // Both states go to idle here; open moves them to preparing and playing right afterwards.
        state = PlayerState.PLAYER_IDLE;
        playState = PlayerState.PLAYER_IDLE;
    }
    
    /**
     * 当前的播放状态是否能够拖动播放
     */
    private boolean canSeek() {
        // Seeking is allowed when stopped, ended, paused, prepared or playing; while idle,
        // preparing or in error, seekTo stores the position in pendingSeekPosition instead.
        return null != mediaPlayer
                && (state == PlayerState.PLAYER_STOP || state == PlayerState.PLAYER_END || state == PlayerState.PLAYER_PAUSE
                        || state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING);
    }

    /**
     * 判断当前播放状态是否有可播放的多媒体
     */
    private boolean hasMedia() {
        // Uses the same state set as canSeek; getLength and getTime return 0 outside it rather
        // than query the MediaPlayer.
        return null != mediaPlayer
                && (state == PlayerState.PLAYER_END || state == PlayerState.PLAYER_STOP 
                || state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING);
    }

    /**
     * 当前状态是否能够开始播放
     */
    private boolean canStart() {
        // Start is allowed only after prepare, pause or end; a stopped player has been released
        // and must be opened again.
        return null != mediaPlayer
                && (state == PlayerState.PLAYER_END || state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_PREPARED);
    }

    /**
     * surface是否已经可用
     */
    private boolean isSurfaceReady() {
        boolean ready = false;
        // Ready means the holder exists, is not still being created and has a valid Surface; a
        // true result also sets surfaceReady, which this method never clears.
        if (null != surfaceView && null != surfaceView.getHolder() && !surfaceView.getHolder().isCreating()
                && surfaceView.getHolder().getSurface().isValid()) {
            surfaceReady = true;
            ready = true;
        }
        return ready;
    }

    @Override
    public synchronized int open(String mediaPath, int streamType) {
        // The two-argument form always sends the cache progress events.
        return open(mediaPath, streamType, true);
    }

    @Override
    public synchronized int open(String mediaPath, int streamType, boolean needEvent) {
        int ret = -1;
        this.mediaPath = mediaPath;
        if (needEvent) {
            sendCacheEvent(0);
        }

        // http媒体url直接播放
        if(!isHttpUrl(mediaPath)) {
            // For local files the thumbnail probe runs only while nativeState is -1. If it fails,
            // nativeState becomes 0, and this open and every later local open post 4097 and return
            // -1 without touching the player; if it passes, nativeState becomes 1 and the probe is
            // skipped from then on.
            if (SdkConfig.nativeState == -1) {
                if (!ImageUtils.hasVideoThumbnail(mediaPath)) {
                    Logger.error("NativeMediaPlayerLib", "extract thumbnail failed, not support native play.");
                    SdkConfig.nativeState = 0;
                    EventHandler.getInstance().callback(4097, null);
                    return ret;
                }
                SdkConfig.nativeState = 1;
            } else if (SdkConfig.nativeState == 0) {
                EventHandler.getInstance().callback(4097, null);
                return ret;
            }
        }

        Logger.debug("NativeMediaPlayerLib", "setMediaPath:" + mediaPath + ",type:" + streamType);

        // An existing MediaPlayer is reset and reused rather than rebuilt, so its listeners stay
        // registered.
        if (null == mediaPlayer) {
            initPlayer();
        } else {
            mediaPlayer.reset();
        }

        if (needEvent) {
            sendCacheEvent(5);
        }

        try {
            mediaPlayer.setDataSource(mediaPath);
            // 请求加载流
            // 异步加载媒体，完成时响应OnPreparedListener
            mediaPlayer.prepareAsync();
            // state marks preparation as running, while playState already records the intent to
            // play.
            state = PlayerState.PLAYER_PREPARING;
            playState = PlayerState.PLAYER_PLAYING;
            Logger.debug("NativeMediaPlayerLib", "PLAYER_PREPARING,next  to start.");

            if (needEvent) {
                sendCacheEvent(10);
            }
        } catch (Exception e) {// IllegalArgumentException | SecurityException |
                               // IOException | IllegalStateException
            Logger.exception("NativeMediaPlayerLib", e);
            // Any setup failure marks both states as error, releases the player and sets
            // nativeState to 0, so later local opens are refused at the check above.
            state = PlayerState.PLAYER_ERR;
            playState = PlayerState.PLAYER_ERR;
            release(true);
            SdkConfig.nativeState = 0;
            EventHandler.getInstance().callback(4097, null);
        }
        // Returns 0 even after the error branch; only the early nativeState exits return -1.
        return 0;
    }

    @Override
    public void seekTo(long pts) {
        if (canSeek()) {
            Logger.debug("NativeMediaPlayerLib", "seekTo:" + pts);
            mediaPlayer.seekTo((int) pts);
        }else {
            // Held until PreparedListener applies it; 0 means nothing is pending, so an early seek
            // to position 0 is not remembered.
            pendingSeekPosition = (int)pts;
            Logger.debug("NativeMediaPlayerLib", "current is not allowed seek:" + state);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setSizeListener(ResultCallback sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public boolean takeSnapshot(String pictureName) {
        // The position from getTime is multiplied by 1000 before the frame lookup, so 12500
        // becomes 12500000; if no frame is extracted the method returns false without saving.
        Bitmap bitmap = ImageUtils.getVideoFrame(mediaPath, getTime() * 1000);
        return null != bitmap ? ImageUtils.saveBitmapAsJpeg(bitmap, pictureName) : false;
    }

    @Override
    public void init() {
        // Resets both states and registers the surface callback without creating the MediaPlayer;
        // that happens on the first open.
        state = PlayerState.PLAYER_IDLE;
        playState = PlayerState.PLAYER_IDLE;

        surfaceView.getHolder().addCallback(surfaceCallback4);
    }

    @Override
    public long getLength() {
        // A zero duration from MediaPlayer is replaced with 9000; with no media the length is 0.
        return hasMedia() ? (mediaPlayer.getDuration() == 0 ? 9000 : mediaPlayer.getDuration()) : 0;
    }

    @Override
    public synchronized void play() {
        // playState is set first, so the intent to play is recorded even when start is refused,
        // for example while preparation is still running.
        playState = PlayerState.PLAYER_PLAYING;
        if (canStart()) {
            mediaPlayer.start();
            state = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(260, null);
        } else {
            Logger.debug("NativeMediaPlayerLib", "current is not allowed start:" + state);
        }
    }

    @Override
    public synchronized void pause() {
        // The paused intent is recorded even if nothing was playing; state and event 261 change
        // only when the MediaPlayer was actually playing.
        playState = PlayerState.PLAYER_PAUSE;
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }

    @Override
    public synchronized void stop() {
        Logger.debug("NativeMediaPlayerLib", "stop,cur status:" + state);
        // These values last only when no MediaPlayer exists; otherwise release(true) overwrites
        // both with PLAYER_IDLE.
        state = PlayerState.PLAYER_STOP;
        playState = PlayerState.PLAYER_STOP;
        if (null != mediaPlayer) {
            release(true);
        }
    }

    @Override
    public void release() {
        Logger.debug("NativeMediaPlayerLib", "destory");
        if (null != mediaPlayer) {
            release(true);
        }
    }

    @Override
    public boolean isPlaying() {
        // A positive answer also sets state to PLAYER_PLAYING, so the query itself can change
        // state, for example after PreparedListener started playback.
        boolean isPlay = null != mediaPlayer && mediaPlayer.isPlaying();
        if (isPlay) {
            Logger.debug("NativeMediaPlayerLib", "null != nativePlayer?:" + (null != mediaPlayer) + "|nativePlayer.isPlaying()" + ((null != mediaPlayer) ? mediaPlayer.isPlaying() + "" : "xxxx"));
            state = PlayerState.PLAYER_PLAYING;
        }
        return isPlay;
    }

    @Override
    public boolean isPaused() {
        // Reads only the tracked state, not the MediaPlayer.
        return state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public long getTime() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }
}
