package com.bririrex.app.sdk.bz.live.core;

import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.remote.control.DeviceState;
import com.bririrex.app.sdk.utils.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera control during live view (SdkContext.controlApi): snapshot, lock of the current recording,
 * resolution/bitrate/stream/manual record, sent as device parameters (DEV_GENERAL_SAVE_PARAM);
 * per-device event callbacks of the player.
 */
public class ControlApi {

    public DeviceState deviceState = new DeviceState();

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

    public void updateImageQuality(int quality) {
        imageQuality = quality;
    }

    public void setCaptureMode(int mode) {
        captureMode = mode;
    }

    /** the device takes a photo; its reply goes to callback when the command succeeded */
    public CommandResult snapshot(Device dev, ResultCallback callback) {
        CommandResult result = saveInt(dev, "snapshot", 1);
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

    public CommandResult setManualRecord(Device dev, int record) {
        return saveInt(dev, "manual_record", record);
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
