/*
 * Sends the attributes to the camera through saveParam on a background thread. If the fragment is
 * still visible afterwards, it shows a toast on a non-zero code and then calls refreshStatus.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * Saves one changed advanced setting on the camera (DEV_GENERAL_SAVE_PARAM), then reloads the
 * settings so the page shows what the camera holds.
 */
class SendConfigTask extends AsyncTask<Object, Integer, Integer> {
    final SettingDeviceAdvancedFragment fragment;
    final DeviceAttributes attrs;
    final int tag;

    SendConfigTask(SettingDeviceAdvancedFragment fragment, DeviceAttributes attrs, int tag) {
        this.fragment = fragment;
        this.attrs = attrs;
        this.tag = tag;
    }

    @Override
    protected Integer doInBackground(Object... args) {
        // Only the response code is returned; 0 means the camera accepted the setting.
        return Integer.valueOf(this.fragment.camera.saveParam(this.fragment.deviceInfo, this.attrs).code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Results for a fragment that is no longer visible are dropped with no toast and no
        // refresh.
        if (!this.fragment.isVisible()) {
            return;
        }
        if (result.intValue() != 0) {
            ToastUtils.makeText(this.fragment.getActivity(), R.string.comm_msg_save_failed, 0).show();
        }
        // refreshStatus runs whether or not the save succeeded, so the page is reloaded either
        // way.
        this.fragment.refreshStatus();
    }
}
