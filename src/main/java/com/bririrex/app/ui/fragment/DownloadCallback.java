/*
 * Reacts to the result of the check run before a download. Nothing happens if the fragment is no
 * longer visible. A true result opens DownloadActivity with the device's UUID and BSSID. Otherwise
 * a PasswordCheckTask queries the login level in the background and a short toast appears. Every
 * path returns true.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.DownloadActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class DownloadCallback implements ConfirmCallback {
    final CamerasFragment fragment;
    final Device device;

    DownloadCallback(CamerasFragment fragment, Device device) {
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
            intent = new Intent(fragment.getActivity(), DownloadActivity.class);
            intent.putExtra("extra_uuid", device.devUuid);
            intent.putExtra("extra_bssid", device.bssid);
            Logger.info("CamerasFragment", "intoDownloadView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
            fragment.startActivity(intent);
            return true;
        }

        // Here the login-level query runs on a background task, unlike in the settings and
        // live-play callbacks. The task's elapsed-time check decides whether the password screen
        // opens.
        TaskExecutor.execute(new PasswordCheckTask(this));
        ToastUtils.makeText(fragment.getActivity(), 2131099814, 0).show();
        return true;
    }
}
