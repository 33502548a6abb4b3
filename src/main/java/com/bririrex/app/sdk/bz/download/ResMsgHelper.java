/*
 * Converts between device event JSON and local media entries. buildEventFileJson turns a request's
 * media items into a body holding a "file" array of names. parseEventResponse and handleMailEvent
 * turn each event record into an optional image plus up to two videos and pass them to the media
 * manager's eventTask. handleMailOverdue removes the listed files and then posts an event; query
 * results and pushed events are parsed alike but reach addRemoteFiles with a different last flag.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.SendRequest;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 消息助手
 * </p>
 */
public class ResMsgHelper {

    /** 资源管理器 */
    private LocalMediaManager store;

    /**构造器 */
    public ResMsgHelper(ResMsgHandler owner, LocalMediaManager store) {
        this.store = store;
    }

    /** 创建事件JSON */
    public String buildEventFileJson(SendRequest request) {
        JSONObject json = new JSONObject();
        try {
            // request.data is cast to a list of media items and only their file names are sent,
            // e.g. two items give a "file" array with two names.
            @SuppressWarnings("unchecked")
            List<MediaItem> localFiles = (List<MediaItem>) request.data;
            JSONArray fileArr = new JSONArray();
            json.put("file", fileArr);
            for (MediaItem entry : localFiles) {
                fileArr.put(entry.fileName);
            }
        } catch (JSONException e) {
            // On a JSON error the warning is logged and whatever was built so far is still
            // returned.
            Logger.warn("ResMsgHandlerHelper", "", e);
        }

        return json.toString();
    }

    /** 事件JSON响应 */
    public void parseEventResponse(CommandResult result) {
        // Only JSON results are parsed; any other result type returns without adding files or
        // posting an event.
        if (result instanceof JsonCommandResult) {
            JSONObject data = ((JsonCommandResult) result).json;
            JSONArray jsonArr = data.optJSONArray("event");
            // A missing or empty event array posts an event with 0 instead of adding files.
            if (jsonArr != null && jsonArr.length() > 0) {
                String imgName;
                long imgsize;
                long sstarttime;
                long sendtime;
                long svideoduration;
                long svideoSize;
                String svideoName;
                long bstarttime;
                long bendtime;
                long bvideoduration;
                long bvideoSize;
                String bvideoName;
                // All records go into one list, so eventTask receives a single batch for the whole
                // response.
                List<MediaItem> baseFileList = new ArrayList<MediaItem>();

                for (int index = 0; index < jsonArr.length(); index++) {
                    JSONObject jsonFile = jsonArr.optJSONObject(index);
                    // Elements that are not JSON objects are skipped.
                    if (null == jsonFile) {
                        continue;
                    }

                    ImageItem img = null;
                    VideoItem event = null;
                    VideoItem full = null;

                    // Each part is created only when its name is non-empty, so a record can yield
                    // an image, an s-video, a b-video or any mix of them.
                    imgName = jsonFile.optString("imgname");
                    if (!StringUtils.isEmpty(imgName)) {
                        img = new ImageItem(imgName);
                        imgsize = jsonFile.optLong("imgsize");
                        img.fileSize = imgsize;
                        baseFileList.add(img);
                    }

                    svideoName = jsonFile.optString("svideoname");
                    if (!StringUtils.isEmpty(svideoName)) {
                        event = new VideoItem(svideoName);
                        sstarttime = jsonFile.optLong("sstarttime");
                        event.startTime = sstarttime;
                        sendtime = jsonFile.optLong("sendtime");
                        event.endTime = sendtime;
                        // The difference is multiplied by 1000 into durationMs, e.g. start 100 and
                        // end 130 give 30000; a zero or negative difference leaves durationMs
                        // unset.
                        svideoduration = sendtime - sstarttime;
                        if (svideoduration > 0) {
                            event.durationMs = svideoduration * 1000;
                        }

                        svideoSize = jsonFile.optLong("svideosize");
                        event.fileSize = svideoSize;
                        // s-videos are stored with codeRate 2 and b-videos with codeRate 0.
                        event.codeRate = 2;
                        baseFileList.add(event);

                        // 事件视频有关联的缩略图
                        if (null != img) {
                            // The image is linked to the s-video here, but the b-video block below
                            // overwrites attachVideoUrl when both exist, so the b-video wins.
                            img.attachVideoUrl = event.localUrl;
                            Logger.info("ResMsgHandlerHelper",
                                    "img.name = " + img.fileName + ", img.attachVideoUrl = " + img.attachVideoUrl);
                        }
                    }

                    bvideoName = jsonFile.optString("bvideoname");
                    if (!StringUtils.isEmpty(bvideoName)) {
                        full = new VideoItem(bvideoName);
                        bstarttime = jsonFile.optLong("bstarttime");
                        full.startTime = bstarttime;
                        bendtime = jsonFile.optLong("bendtime");
                        full.endTime = bendtime;
                        bvideoduration = bendtime - bstarttime;
                        if (bvideoduration > 0) {
                            full.durationMs = bvideoduration * 1000;
                        }

                        bvideoSize = jsonFile.optLong("bvideosize");
                        full.fileSize = bvideoSize;
                        full.codeRate = 0;
                        baseFileList.add(full);

                        if (null != img) {
                            img.attachVideoUrl = full.localUrl;
                            Logger.info("ResMsgHandlerHelper",
                                    "img.name = " + img.fileName + ", img.attachVideoUrl = " + img.attachVideoUrl);
                        }
                    }
                }

                // Query results pass false as the last flag, while pushed events in
                // handleMailEvent pass true.
                store.eventTask.addRemoteFiles(baseFileList, true, false);
            } else {
                store.notifyEvent(197892, 0);
            }
        }

    }

    /**
     * 处理设备推送的事件
     */
    public void handleMailEvent(Device d, JSONObject data) {
        VideoItem evt;
        VideoItem all;
        ImageItem img = null;

        List<MediaItem> baseFileList = new ArrayList<MediaItem>();
        Logger.debug("ResMsgHandlerHelper", "mailHandleEventOccured jsonData = " + data);
        // Uses the same field names and rules as one record of parseEventResponse, including the
        // b-video taking the image link when both videos exist.
        String imgName = data.optString("imgname");
        if (!StringUtils.isEmpty(imgName)) {
            img = new ImageItem(imgName);
            img.fileSize = data.optLong("imgsize");
            baseFileList.add(img);
        }

        String svideoName = data.optString("svideoname");
        if (!StringUtils.isEmpty(svideoName)) {
            evt = new VideoItem(svideoName);
            evt.startTime = data.optLong("sstarttime");
            evt.endTime = data.optLong("sendtime");
            long durationMs = evt.endTime - evt.startTime;
            if (durationMs > 0) {
                evt.durationMs = durationMs * 1000;
            }
            evt.fileSize = data.optLong("svideosize");
            evt.codeRate = 2;
            baseFileList.add(evt);

            // 事件视频有关联的缩略图
            if (img != null) {
                img.attachVideoUrl = evt.localUrl;
                Logger.info("ResMsgHandlerHelper",
                        "svideoName imgName = " + img.fileName + ", img.attachVideoUrl = " + img.attachVideoUrl);
            }
        }

        String bvideoName = data.optString("bvideoname");
        if (!StringUtils.isEmpty(bvideoName)) {
            all = new VideoItem(bvideoName);
            all.startTime = data.optLong("bstarttime");
            all.endTime = data.optLong("bendtime");
            long durationMs = all.endTime - all.startTime;
            if (durationMs > 0) {
                all.durationMs = durationMs * 1000;
            }
            all.fileSize = data.optLong("bvideosize");
            all.codeRate = 0;
            baseFileList.add(all);

            if (img != null) {
                img.attachVideoUrl = all.localUrl;
                Logger.info("ResMsgHandlerHelper",
                        "bvideoName imgName = " + img.fileName + ", img.attachVideoUrl = " + img.attachVideoUrl);
            }
        }

        // One pushed event becomes one batch of up to three items, sent with the last flag set to
        // true.
        store.eventTask.addRemoteFiles(baseFileList, true, true);
    }

    /**
     * 推送过期事件处理
     */
    public void handleMailOverdue(JSONObject jsonObject) {
        JSONArray eventArry;
        try {
            // A JSONException from getString ends the loop early; files already removed stay
            // removed.
            eventArry = jsonObject.optJSONArray("file");
            if (eventArry != null) {
                for (int index = 0; index < eventArry.length(); index++) {
                    store.eventTask.removeByPathAll(eventArry.getString(index));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("ResMsgHandlerHelper", "mailHandleEventOverdue exception: " + jsonObject.toString(), e);
        }

        // Posted whether the array was missing, fully processed or cut short by an exception.
        store.notifyEvent(197893, null);
    }
}
