package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * Sends one setting of the camera settings screen. Action 1 binds the camera to this phone (newValue "on"/"off"),
 * 9 the microphone and 14 the event buffers (both through saveParam with attr). On success the value
 * goes into device.params; either way the screen is refreshed, which puts a refused switch back.
 */
class ApplySettingTask extends AsyncTask<Object, Object, Integer> {

    final DeviceSettingActivity activity;
    final DeviceAttributes attr;
    final String oldValue;
    final String newValue;
    final int action;
    final Switch sw;

    ApplySettingTask(DeviceSettingActivity activity, DeviceAttributes attr, String oldValue, String newValue,
            int action, Switch sw) {
        this.activity = activity;
        this.attr = attr;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.action = action;
        this.sw = sw;
    }

    @Override
    protected void onPreExecute() {
        sw.setEnabled(false);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        if (action == 1) {
            // Binding to this phone is kept with the camera's row, as bindedPhoneFlag.
            activity.device.bindedPhoneFlag = "on".equals(newValue)
                    ? SdkContext.getInstance().wifiController.getDeviceName() : " ";
            SdkContext.getInstance().deviceManager.deviceStore.updateBindedPhoneImei(activity.device.bindedPhoneFlag,
                    activity.device.bssid);
            return 0;
        }
        return SdkContext.getInstance().deviceManager.saveParam(activity.device, attr).code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        sw.setEnabled(true);
        Logger.info("DeviceSettingActivity", "setting " + action + ": " + oldValue + " -> " + newValue + ", result " + result);
        if (result == 0) {
            if (action == 9) {
                activity.deviceConfig.isOpenMIC = "on".equals(newValue);
            } else if (action == 14) {
                activity.deviceConfig.eventBefore = Integer.parseInt(newValue);
                activity.deviceConfig.eventAfter = Integer.parseInt(newValue);
            }
        } else {
            ToastUtils.makeText(activity, R.string.device_save_failed, Toast.LENGTH_SHORT).show();
        }
        activity.refreshUi();
    }
}
