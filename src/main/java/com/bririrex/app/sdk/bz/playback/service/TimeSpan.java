/*
 * The constructor sets the path and the time; isPlaceholder stays false unless a caller sets it.
 */
package com.bririrex.app.sdk.bz.playback.service;

/**
 * 回放时间轴上的一格缩略图: 图片路径和起始时间 (毫秒); isPlaceholder 为末尾的直播占位
 */
public class TimeSpan {

    public String path;

    public long startTime;

    public boolean isPlaceholder;

    public TimeSpan(String path, long startTime) {
        this.path = path;
        this.startTime = startTime;
    }
}
