package com.bririrex.app.sdk.bz.live.core;

import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.remote.control.DeviceState;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera control during live view (SdkContext.controlApi): snapshot, lock of the current recording,
 * resolution/bitrate/stream/manual record, sent as device parameters (DEV_GENERAL_SAVE_PARAM);
 * per-device event callbacks of the player.
 */
public class ControlApi {

    public DeviceState deviceState = new DeviceState();

    /** clips locked on the device's card (names kept there as the "locked_videos" parameter, comma-separated) */
    public List<VideoItem> lockedVideos = new ArrayList<VideoItem>();

    /** image quality last accepted by the device (0 high, 1 middle, 2 low) */
    public int imageQuality;

    /** capture mode last accepted by the device */
    public int captureMode;

    private final Map<Integer, PlayerEventCallback> listeners = new HashMap<Integer, PlayerEventCallback>();

    public synchronized void registerListener(int deviceId, PlayerEventCallback callback) {
        listeners.put(deviceId, callback);
    }

    public synchronized void unregisterListener(int deviceId) {
        listeners.remove(deviceId);
    }

    /** hands an event of the device's playback (0: its list of recordings) to its callback */
    public synchronized void notifyListener(int deviceId, int eventType, Object param) {
        PlayerEventCallback callback = listeners.get(deviceId);
        if (callback != null) {
            callback.onEvent(eventType, param);
        }
    }

    public void updateImageQuality(int quality) {
        imageQuality = quality;
    }

    public void setCaptureMode(int mode) {
        captureMode = mode;
    }

    /**
     * the device takes a photo and names it in its reply; the photo is fetched into
     * SdkConfig.imagePath and added to the album, and the reply, whose message is then the photo's
     * path, goes to callback when all of it succeeded
     */
    public CommandResult snapshot(Device dev, ResultCallback callback) {
        CommandResult result = saveInt(dev, "snapshot", 1);
        if (result.code == 0) {
            File photo = new File(SdkConfig.imagePath + ((JsonCommandResult) result).json.optString("filename"));
            try {
                dev.getTransport(Device.mainTransportType).download(photo.getName(), photo, null);
                SdkContext.getInstance().mediaManager.addImageFile(photo);
                result.message = photo.getPath();
            } catch (Exception e) {
                result.code = IpcClient.ERR_NETWORK;
                result.message = e.toString();
            }
        }
        if (result.code == 0 && callback != null) {
            callback.onResult(result);
        }
        return result;
    }

    /** 1 locks the current recording, 0 unlocks it */
    public CommandResult setLockState(Device dev, int state) {
        CommandResult result = saveInt(dev, "lock_state", state);
        if (result.code == 0) {
            dev.recordInfo.locked = state == 1;
        }
        return result;
    }

    /** 1 starts a manual recording, 0 stops it; the device's record state is read again after it */
    public CommandResult setManualRecord(Device dev, int record) {
        CommandResult result = saveInt(dev, "manual_record", record);
        if (result.code == 0) {
            SdkContext.getInstance().deviceManager.syncRecordStatus(dev);
        }
        return result;
    }

    public CommandResult setResolution(Device dev, String resolution) {
        return saveString(dev, "resolution", resolution);
    }

    public CommandResult setBitrate(Device dev, String bitrate) {
        return saveString(dev, "bitrate", bitrate);
    }

    public CommandResult setStreamSwitch(Device dev, String on) {
        return saveString(dev, "stream_switch", on);
    }

    /** reads the device's list of locked clips into lockedVideos */
    public void loadFiles(Device dev) {
        JsonCommandResult result = SdkContext.getInstance().deviceManager.queryParams(dev, new String[]{"locked_videos"});
        List<VideoItem> list = new ArrayList<VideoItem>();
        String names = result.code == 0 ? result.json.optString("locked_videos") : "";
        for (String name : names.split(",")) {
            if (name.length() > 0) {
                list.add(new VideoItem(name));
            }
        }
        lockedVideos = list;
    }

    public boolean isLocked(VideoItem item) {
        for (VideoItem v : lockedVideos) {
            if (v.fileName.equals(item.fileName)) {
                return true;
            }
        }
        return false;
    }

    /** adds the clip to the device's locked list; deviceState is active meanwhile */
    public boolean lockVideo(Device dev, VideoItem item) {
        deviceState.active = true;
        try {
            StringBuilder names = new StringBuilder(item.fileName);
            for (VideoItem v : lockedVideos) {
                names.append(',').append(v.fileName);
            }
            if (saveString(dev, "locked_videos", names.toString()).code != 0) {
                return false;
            }
            lockedVideos.add(0, item);
            return true;
        } finally {
            deviceState.active = false;
        }
    }

    /** queues a locked clip for download from the device; false when it was not queued */
    public boolean startDownload(Device dev, VideoItem item) {
        if (dev == null) {
            return false;
        }
        SdkContext.getInstance().mediaManager.eventTask.addSuperVideo(item);
        return item.checked;
    }

    private CommandResult saveInt(Device dev, String key, int value) {
        DeviceAttributes attrs = new DeviceAttributes();
        attrs.intAttributes.put(key, value);
        return IpcClient.sendCommand(dev, ApiType.DEV_GENERAL_SAVE_PARAM, attrs);
    }

    private CommandResult saveString(Device dev, String key, String value) {
        DeviceAttributes attrs = new DeviceAttributes();
        attrs.stringAttributes.put(key, value);
        return IpcClient.sendCommand(dev, ApiType.DEV_GENERAL_SAVE_PARAM, attrs);
    }
}
