package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

/**
 * Result of the connect with the new password: on success the screen that asked for it
 * (key_into_view 1 live view, 2 download, 3 settings; 0 none) is opened and this one closes;
 * on failure the error is shown on the field.
 */
class PwdInputConnectListener implements ConfirmCallback {
    final PwdInputActivity activity;

    PwdInputConnectListener(PwdInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(Object obj, boolean isConfirm) {
        if (activity.isFinishing()) {
            return true;
        }
        if (!((Boolean) obj).booleanValue()) {
            activity.showError(activity.getString(R.string.device_network_conncet_failed));
            return true;
        }
        Intent intent = null;
        if (activity.intoView == 1) {
            intent = new Intent(activity, LivePlayerActivity.class);
        } else if (activity.intoView == 2) {
            intent = new Intent(activity, DownloadActivity.class);
        } else if (activity.intoView == 3) {
            intent = new Intent(activity, activity.device.devApiType == 1 ? NvtDevSettingActivity.class : DeviceSettingActivity.class);
        }
        if (intent != null) {
            intent.putExtra("extra_uuid", activity.device.devUuid);
            intent.putExtra("extra_bssid", activity.device.bssid);
            activity.startActivity(intent);
        }
        activity.finish();
        return true;
    }
}
