package com.bririrex.app.sdk.bz.live.core;

/**
 * 播放器的模式: 直播或回放; time 为回放的位置
 */
public enum PlayMode {
    live,
    playback;

    public long time;
}
