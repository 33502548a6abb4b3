package com.bririrex.app.ui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 播放器基类：在 SurfaceView 上播放，记录状态和视频尺寸，按 aspectMode 调整 surface 的大小。
 */
public abstract class AbsMediaPlayer {
    protected Context context;
    protected SurfaceView surfaceView;
    /** Callback a player registers on surfaceView's holder, if it uses this field. */
    protected SurfaceHolder.Callback surfaceCallback;
    protected PlayerState state = PlayerState.PLAYER_IDLE;
    // 编码尺寸、可见尺寸和像素宽高比
    protected int videoWidth;
    protected int videoHeight;
    protected int visibleWidth;
    protected int visibleHeight;
    protected int sarNum;
    protected int sarDen;
    protected int alignMask;
    /** 0: fit the video into the surface's parent keeping its aspect; otherwise fill the parent. */
    protected int aspectMode = 0;
    protected boolean autoStart = true;
    /** Message 1 re-applies aspectMode on the thread that created the player. */
    protected Handler handler = new PlaybackHandler(this, this);

    public AbsMediaPlayer(SurfaceView surfaceView, Context context) {
        this.surfaceView = surfaceView;
        this.context = context;
    }

    public abstract int open(String url, int openType) throws PlayerException;

    public abstract void init();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void seekTo(long time);

    public abstract boolean takeSnapshot(String file);

    public abstract long getLength();

    public abstract long getTime();

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    /** needEvent is for players that report it; here it is open(url, openType). */
    public int open(String url, int openType, boolean needEvent) throws PlayerException {
        return open(url, openType);
    }

    /** Opening starts playback. */
    public void play(String url, int openType) throws PlayerException {
        open(url, openType);
    }

    public void prepare() {
        init();
    }

    public void resume() {
        play();
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setDisplayView(View view) {
        setControlView(view);
    }

    public void setControlView(View view) {
    }

    public void setHardwareDecode(boolean hardwareDecode) {
    }

    /** Players that report through EventHandler do not use these listeners. */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    }

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void requestUpdate() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Sizes surfaceView inside its parent: mode 0 keeps the visible size's aspect (with the sample
     * aspect sarNum:sarDen), any other mode fills the parent. Nothing is done before the video
     * size and the parent's size are known.
     */
    public void setScaleMode(int mode) {
        View parent = (View) surfaceView.getParent();
        if (parent == null || visibleWidth <= 0 || visibleHeight <= 0) {
            return;
        }
        int width = parent.getWidth();
        int height = parent.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (mode == 0) {
            double sar = sarNum > 0 && sarDen > 0 ? (double) sarNum / sarDen : 1;
            double ar = visibleWidth * sar / visibleHeight;
            if ((double) width / height < ar) {
                height = (int) (width / ar);
            } else {
                width = (int) (height * ar);
            }
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        surfaceView.setLayoutParams(lp);
    }
}
