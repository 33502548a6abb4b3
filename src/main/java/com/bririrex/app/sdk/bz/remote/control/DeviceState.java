package com.bririrex.app.sdk.bz.remote.control;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播中看到的摄像头录像/加锁状态 (ControlApi.deviceState): the recording's time spans, handed to
 * its listeners; active while a lock of the current recording runs.
 */
public class DeviceState {

    public boolean active;

    private final List<TimeSpan> spans = new ArrayList<TimeSpan>();

    private final List<TimeSpanListener> listeners = new ArrayList<TimeSpanListener>();

    /** notifyNow 为 true 时立即把当前列表交给 listener */
    public synchronized void addListener(TimeSpanListener listener, boolean notifyNow) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notifyNow) {
            listener.onSpansChanged(new ArrayList<TimeSpan>(spans));
        }
    }

    public synchronized void removeListener(TimeSpanListener listener) {
        listeners.remove(listener);
    }

    public boolean isActive() {
        return active;
    }

    /** time (毫秒) 所在的时间段序号 (起始时间不晚于 time 的最后一段); 没有时间段时为 Integer.MAX_VALUE */
    public synchronized int findPosition(long time) {
        if (spans.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        int index = 0;
        for (int i = 0; i < spans.size(); i++) {
            if (spans.get(i).startTime <= time) {
                index = i;
            }
        }
        return index;
    }
}
