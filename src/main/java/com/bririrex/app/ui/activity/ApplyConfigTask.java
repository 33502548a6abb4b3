package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.helper.ConnectionChecker;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the hotspot name and password to the camera as its account (the calls of the camera
 * account page), has the camera restart its Wi-Fi and joins the hotspot again with them. The screen
 * closes once the phone is back on the camera; otherwise it stays with a failure toast.
 */
class ApplyConfigTask implements Runnable {
    final PerfeConfigActivity activity;
    final String ssid;
    final String key;

    ApplyConfigTask(PerfeConfigActivity activity, String ssid, String key) {
        this.activity = activity;
        this.ssid = ssid;
        this.key = key;
    }

    @Override
    public void run() {
        Device device = activity.device;
        boolean saved = false;
        try {
            JSONObject account = new JSONObject().put("username", ssid).put("password", key);
            if (activity.deviceManager.setAccount(device, account.toString()).code == 0) {
                device.userName = ssid;
                device.userPwd = key;
                activity.deviceManager.deviceStore.updateDevice(device);
                activity.deviceManager.rebootWifi(device);
                ConnectionChecker checker = SdkContext.getInstance().wifiController.connector.wifiHelper;
                checker.reset();
                checker.connectWifi(ssid, key, 3);
                saved = checker.waitForConnection(ssid, 20000L, 1000L);
            }
        } catch (JSONException e) {
            Logger.error("PerfeConfigActivity", e);
        }
        final boolean done = saved;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(activity, done ? R.string.comm_msg_save_success : R.string.comm_msg_save_failed,
                        Toast.LENGTH_SHORT).show();
                if (done) {
                    activity.finish();
                }
            }
        });
    }
}
