/*
 * Reads the advanced settings from the camera in the background and copies them into
 * fragment.settings. On the UI thread it then sets the title by hardware version and refreshes the
 * views. Only devices with supportsParamQuery are queried. Otherwise, or when the query fails, the
 * result stays -1 and the screen is left as it was.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

class AdvancedSettingsLoadTask extends AsyncTask<Object, Integer, Integer> {
    final SettingDeviceAdvancedFragment fragment;

    AdvancedSettingsLoadTask(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Object... args) {
        Integer result = Integer.valueOf(-1);
        if (this.fragment.deviceInfo.supportsParamQuery) {
            CommandResult r = this.fragment.camera.queryParams(this.fragment.deviceInfo, new String[]{"ldc_switch", "anti_fog", "gsensor_mode", "button_match", "record_split_time", "osd_switch", "start_sound_switch"});
            if (r.code == 0) {
                JSONObject params = JsonUtils.mergeParams(((JsonCommandResult) r).json);
                this.fragment.settings.ridFog = params.optInt("anti_fog");
                // The switch keys map "na", "on" and "off" to 0, 1 and 2 by matching positions in
                // the two arrays; for example, "off" becomes 2.
                this.fragment.settings.ldcState = JsonUtils.optMappedInt(params, "ldc_switch", new String[]{"na", "on", "off"}, new int[]{0, 1, 2});
                this.fragment.settings.reservedC2 = JsonUtils.optMappedInt(params, "osd_switch", new String[]{"na", "on", "off"}, new int[]{0, 1, 2});
                this.fragment.settings.reservedD2 = JsonUtils.optMappedInt(params, "start_sound_switch", new String[]{"na", "on", "off"}, new int[]{0, 1, 2});
                this.fragment.settings.btnMatch = JsonUtils.optMappedInt(params, "button_match", new String[]{"na", "on", "off"}, new int[]{0, 1, 2});
                // A missing anti_fog falls back to optInt's default of 0. gsensor_mode and
                // record_split_time fall back to -1, which equals no spinner position, so the
                // item-selected listeners treat any pick as a change.
                this.fragment.settings.gSensor = params.optInt("gsensor_mode", -1);
                this.fragment.settings.reservedK = params.optInt("record_split_time", -1);
                // The result comes from the parameter query alone. The Wi-Fi channel query that
                // follows only logs a nonzero code and cannot turn success into failure.
                result = Integer.valueOf(r.code);
                CommandResult r2 = this.fragment.camera.queryWifiChannel(this.fragment.deviceInfo);
                if (r2.code != 0) {
                    Logger.warn("SettingDeviceAdvancedFragment", "wifi channel query failed:" + r2.code);
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (!this.fragment.isVisible() || this.fragment.settings == null) {
            return;
        }
        if (result.intValue() == 0) {
            // Hardware version 1 and versions 2 and above get different titles; 0 or below keep
            // the current title.
            if (this.fragment.deviceInfo.hardwareVersion == 1) {
                this.fragment.titleText.setText(this.fragment.getString(2131099958));
            } else if (this.fragment.deviceInfo.hardwareVersion >= 2) {
                this.fragment.titleText.setText(this.fragment.getString(2131099959));
            }
            this.fragment.refreshViews();
        }
    }
}
