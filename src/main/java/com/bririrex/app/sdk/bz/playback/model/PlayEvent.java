/*
 * A plain data holder; PlaybackManager.queryPlaybackList fills every field except the scale range.
 */
package com.bririrex.app.sdk.bz.playback.model;

/**
 * 回放时间轴上的一段录像: 起止时间、时长, 在时间轴上的刻度起止, 文件数
 */
public class PlayEvent {

    public long startTime;

    public long endTime;

    public long duration;

    public int scaleStart;

    public int scaleEnd;

    public int fileCount;
}
