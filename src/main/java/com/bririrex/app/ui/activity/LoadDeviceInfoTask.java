package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Reads the settings the camera settings screen shows from a connected camera into device.params,
 * then refreshes the screen.
 */
class LoadDeviceInfoTask extends AsyncTask<Object, Object, Integer> {

    final DeviceSettingActivity activity;

    LoadDeviceInfoTask(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        Device device = activity.device;
        if (!device.isConnected || device.devApiType != 0) {
            return -1;
        }
        DeviceConnectManager deviceManager = SdkContext.getInstance().deviceManager;
        deviceManager.queryImageQuality(device);
        JsonCommandResult cmr = deviceManager.queryParams(device,
                new String[]{"mic_switch", "event_before_time", "event_after_time", "display_mode"});
        if (cmr.code == 0) {
            JSONObject json = JsonUtils.mergeParams(cmr.json);
            device.params.isOpenMIC = JsonUtils.isJsonItemEqual(json, "mic_switch", "on");
            device.params.eventBefore = json.optInt("event_before_time", device.params.eventBefore);
            device.params.eventAfter = json.optInt("event_after_time", device.params.eventAfter);
            device.params.displayMode = json.optInt("display_mode", device.params.displayMode);
        }
        return cmr.code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (!activity.isFinishing()) {
            activity.refreshUi();
        }
    }
}
