package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.update.DeviceChecks;

/**
 * Reads the camera's base information again and shows its hotspot name in the form.
 */
class LoadConfigTask implements Runnable {
    final PerfeConfigActivity activity;

    LoadConfigTask(PerfeConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deviceManager.getDeviceBaseInfo(activity.device);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.ssidInput.setText(DeviceChecks.stripModelPrefix(activity.device.ssid, activity.device));
            }
        });
    }
}
