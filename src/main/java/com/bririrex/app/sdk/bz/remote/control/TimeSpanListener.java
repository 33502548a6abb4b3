/*
 * Receives a copied span list from DeviceState, for instance when added with notifyNow.
 */
package com.bririrex.app.sdk.bz.remote.control;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

import java.util.List;

/**
 * 录像时间段列表更新的监听 (DeviceState)
 */
public interface TimeSpanListener {

    void onSpansChanged(List<TimeSpan> spanList);
}
