/*
 * Reacts to the result of the check run before live play for one device. If the fragment is
 * visible and obj is true, it starts LivePlayerActivity with the device's UUID and BSSID. If obj
 * is false, it queries the login level for the ssid, opens PwdInputActivity when that level is 3,
 * and then shows a short toast. It returns true in each case.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class LivePlayCallback implements ConfirmCallback {
    final Device device;
    final CamerasFragment fragment;
    LivePlayCallback(CamerasFragment fragment, Device device) {
        super();
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public boolean onConfirm(Object obj, boolean isConfirm) {
        // Both arguments are logged, but only obj decides the branch, and it must be a non-null
        // Boolean.
        Logger.debug("CamerasFragment", "numCallBack obj = " + obj + ", isConfirm = " + isConfirm);
        if (fragment.isVisible() == false) {
            Logger.debug("CamerasFragment", "!isVisible()");
        } else if (((Boolean)obj).booleanValue()) {
            Intent intent = new Intent(fragment.getActivity(), LivePlayerActivity.class);
            Logger.info("CamerasFragment", "intoPlayView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
            intent.putExtra("extra_uuid", device.devUuid);
            intent.putExtra("extra_bssid", device.bssid);
            intent.setFlags(536870912);
            fragment.startActivity(intent);
        } else {
            // The query runs on whichever thread calls onConfirm, unlike DownloadCallback, which
            // uses a background task.
            int level = fragment.wifiModule.wifiHelper.queryLoginLevel(device.ssid);
            if (3 == level) {
                Intent intent = new Intent(fragment.getActivity(), PwdInputActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                // key_into_view is 1 on this path; the download and settings paths pass 2 and 3.
                intent.putExtra("key_into_view", 1);
                intent.setFlags(536870912);
                fragment.startActivity(intent);
            }
            // The toast appears whether or not the password screen was started.
            ToastUtils.makeText(fragment.getActivity(), 2131099814, 0).show();
        }
        return true;
    }
}
