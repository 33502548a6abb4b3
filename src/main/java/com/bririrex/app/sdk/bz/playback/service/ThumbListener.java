/*
 * Receives a copy of the thumbnail spans on registration or after each load.
 */
package com.bririrex.app.sdk.bz.playback.service;

import java.util.List;

/**
 * 时间轴缩略图列表更新的监听
 */
public interface ThumbListener {

    void onThumbsUpdated(List<TimeSpan> thumbSpans);
}
