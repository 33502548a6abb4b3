package com.bririrex.app.sdk.bz.playback.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴缩略图: 按起始时间排列的列表和它的监听者
 */
public class ThumbManager {

    public boolean loading = false;

    private final List<TimeSpan> spans = new ArrayList<TimeSpan>();

    private final List<ThumbListener> listeners = new ArrayList<ThumbListener>();

    /** notifyNow 为 true 时立即把当前列表交给 listener */
    public synchronized void register(ThumbListener listener, boolean notifyNow) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notifyNow) {
            listener.onThumbsUpdated(new ArrayList<TimeSpan>(spans));
        }
    }

    public synchronized void unregister(ThumbListener listener) {
        listeners.remove(listener);
    }

    /** time (毫秒) 所在的缩略图序号 (起始时间不晚于 time 的最后一格); 没有缩略图时为 Integer.MAX_VALUE */
    public synchronized int indexOf(long time) {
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
