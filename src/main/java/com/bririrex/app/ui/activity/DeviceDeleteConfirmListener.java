package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * First delete dialog of the camera settings: confirmed, it goes on to the device checks.
 */
class DeviceDeleteConfirmListener implements View.OnClickListener {

    final DeviceSettingActivity activity;
    final ConfirmDialog2 dialog;

    DeviceDeleteConfirmListener(DeviceSettingActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.confirmDeleteDevice();
    }
}
