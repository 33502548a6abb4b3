/*
 * Downloads one thumbnail per recorded segment from the device, keeps the ones that arrive as the
 * current span list and pushes copies to registered listeners. load does the downloads outside the
 * lock, then swaps the list and snapshots the listeners under it, and calls the listeners only
 * after releasing it. indexOf maps a millisecond time to a span position for the timeline.
 */
package com.bririrex.app.sdk.bz.playback.service;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴缩略图: 按起始时间排列的列表和它的监听者
 */
public class ThumbManager {

    /**
     * True while load runs; it is cleared under the lock together with the list swap.
     */
    public boolean loading = false;

    private final List<TimeSpan> spans = new ArrayList<TimeSpan>();

    private final List<ThumbListener> listeners = new ArrayList<ThumbListener>();

    /** notifyNow 为 true 时立即把当前列表交给 listener */
    public synchronized void register(ThumbListener listener, boolean notifyNow) {
        // Registering the same listener twice keeps one entry, so it is notified once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notifyNow) {
            // The listener gets its own copy, so changes it makes never reach the stored spans.
            listener.onThumbsUpdated(new ArrayList<TimeSpan>(spans));
        }
    }

    public synchronized void unregister(ThumbListener listener) {
        listeners.remove(listener);
    }

    /**
     * 从摄像头取回每段录像起点的缩略图 (N_起始时间_thumb.JPG, 存入 thumbDir), 取到的替换列表并交给监听者;
     * 取不到的一段没有缩略图
     */
    public void load(Device dev, List<PlayEvent> events) {
        loading = true;
        List<TimeSpan> list = new ArrayList<TimeSpan>();
        for (PlayEvent event : events) {
            File thumb = new File(SdkConfig.thumbDir + "N_" + DateFormatter.formatStamp(event.startTime * 1000) + "_thumb.JPG");
            try {
                dev.getTransport(Device.mainTransportType).download(thumb.getName(), thumb, null);
                // The span time is the segment start in milliseconds, the unit that indexOf
                // compares against.
                list.add(new TimeSpan(thumb.getPath(), event.startTime * 1000));
            } catch (Exception e) {
                // A failed download only drops that span; the loop goes on with the next segment.
                Logger.warn("ThumbManager", thumb.getName() + ": " + e);
            }
        }
        List<ThumbListener> targets;
        synchronized (this) {
            spans.clear();
            spans.addAll(list);
            loading = false;
            targets = new ArrayList<ThumbListener>(listeners);
        }
        for (ThumbListener listener : targets) {
            // Each listener gets a separate copy of the new list.
            listener.onThumbsUpdated(new ArrayList<TimeSpan>(list));
        }
    }

    /** time (毫秒) 所在的缩略图序号 (起始时间不晚于 time 的最后一格); 没有缩略图时为 Integer.MAX_VALUE */
    public synchronized int indexOf(long time) {
        if (spans.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        // Starts at 0, so a time before every span maps to the first span.
        int index = 0;
        // Keeps the last index whose start is not after time: with starts 0, 1000 and 2000, a time
        // of 1500 returns 1.
        for (int i = 0; i < spans.size(); i++) {
            if (spans.get(i).startTime <= time) {
                index = i;
            }
        }
        return index;
    }
}
