package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * Last delete dialog of the camera settings: forgets the camera (Wi-Fi config, list entry,
 * database row by bssid, as the cameras tab does) and closes the screen.
 */
class DeviceInfoDeleteConfirmListener implements View.OnClickListener {

    final DeviceSettingActivity activity;
    final ConfirmDialog2 dialog;

    DeviceInfoDeleteConfirmListener(DeviceSettingActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Device device = activity.device;
        DeviceConnectManager deviceManager = SdkContext.getInstance().deviceManager;
        WifiConnector connector = SdkContext.getInstance().wifiController.connector;
        connector.removeNetwork(connector.getNetworkIdByBssid(device.bssid));
        deviceManager.getDevices().remove(device);
        deviceManager.deviceStore.deleteByBssid(device.bssid);
        activity.onDeviceRemoved(device);
    }
}
