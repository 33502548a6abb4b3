/*
 * Asks a device for its recorded segments, parses the JSON reply into PlayEvent objects, stores
 * them as the current list and then fetches their thumbnails. queryPlaybackList runs the command,
 * the listener call and every thumbnail download on the caller's thread, so it blocks until each
 * thumbnail has been tried. findEvent searches the last stored list to map a second to its
 * segment.
 */
package com.bririrex.app.sdk.bz.playback.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.core.BaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放: 设备录像在时间轴上的列表和时间轴缩略图; 事件经 BaseManager 的事件总线发出
 */
public class PlaybackManager extends BaseManager {

    public List<PlayEvent> playbackList;

    public final ThumbManager thumbManager = new ThumbManager();

    public PlaybackManager(Context context) {
        super(context);
    }

    /** 向设备查询时间轴上的录像段, 成功时替换 playbackList, 交给设备的播放回调 (事件0) 并取回缩略图 */
    public void queryPlaybackList(Device dev) {
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_PLAYBACK_LIST_QUERY, null);
        // A failed code or a non-JSON reply leaves playbackList and the thumbnails as they were.
        if (cmr.code != 0 || !(cmr instanceof JsonCommandResult)) {
            return;
        }
        JSONArray arr = ((JsonCommandResult) cmr).json.optJSONArray("playback");
        List<PlayEvent> list = new ArrayList<PlayEvent>();
        // A missing playback array gives an empty list, which still replaces the old one and is
        // announced.
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            PlayEvent e = new PlayEvent();
            e.startTime = o.optLong("startTime");
            e.endTime = o.optLong("endTime");
            // When duration is absent it is derived from the ends: start 100 and end 160 give 60.
            e.duration = o.optLong("duration", e.endTime - e.startTime);
            e.fileCount = o.optInt("fileCount");
            list.add(e);
        }
        playbackList = list;
        SdkContext.getInstance().controlApi.notifyListener(dev.deviceId, 0, list);
        // Segment times stay in seconds here; ThumbManager converts them to milliseconds for its
        // spans.
        thumbManager.load(dev, list);
    }

    /** 回放列表中含 time (秒) 这一刻的录像段, 没有时为 null */
    public PlayEvent findEvent(long time) {
        // Reading the field once keeps the loop on one list even if a later query replaces it.
        List<PlayEvent> list = playbackList;
        for (int i = 0; list != null && i < list.size(); i++) {
            // Both ends are inclusive, so a time that is one segment's end and the next one's
            // start matches the earlier segment.
            if (list.get(i).startTime <= time && time <= list.get(i).endTime) {
                return list.get(i);
            }
        }
        return null;
    }
}
