/*
 * Reacts to the result of the check run before opening a device's settings. Nothing happens if the
 * fragment is hidden. A true obj opens the settings screen, and a false obj queries the login
 * level, opens PwdInputActivity with key_into_view 3 when that level is 3, and then shows a short
 * toast. Every path returns true.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class SettingCallback implements ConfirmCallback {
    final Device device;
    final CamerasFragment fragment;
    SettingCallback(CamerasFragment fragment, Device device) {
        super();
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public boolean onConfirm(Object obj, boolean flag) {
        Intent intent;
        if (fragment.isVisible() == false) {
            return true;
        }

        // obj must be a non-null Boolean, or the cast and the unboxing throw.
        boolean isConfirm = Boolean.class.cast(obj).booleanValue();
        if (isConfirm) {
            intent = new Intent(fragment.getActivity(), DeviceSettingActivity.class);
            // The default intent is built first and replaced when devApiType is 1, so the extras
            // below go on whichever intent is kept. For example, devApiType 0 opens
            // DeviceSettingActivity and 1 opens NvtDevSettingActivity.
            if (device.devApiType == 1) {
                intent = new Intent(fragment.getActivity(), NvtDevSettingActivity.class);
            }
            intent.putExtra("extra_uuid", device.devUuid);
            intent.putExtra("extra_bssid", device.bssid);
            Logger.info("CamerasFragment", "intoSettingView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
            fragment.startActivity(intent);
            return true;
        } else{
            // The login level is queried on the thread that calls onConfirm.
            int level = fragment.wifiModule.wifiHelper.queryLoginLevel(device.ssid);
            if (3 == level) {
                intent = new Intent(fragment.getActivity(), PwdInputActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                intent.putExtra("key_into_view", 3);
                intent.setFlags(536870912);
                fragment.startActivity(intent);
            }
            // The toast appears whether or not the password screen was started.
            ToastUtils.makeText(fragment.getActivity(), 2131099814, 0).show();
            return true;
        }
    }
}
