/*
 * Confirm button handler for a settings dialog: it applies the SDK configuration to the activity's
 * device, closes the dialog, and then has the activity refresh its settings.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/** 确认按钮监听器 */
class ConfirmClickListener implements View.OnClickListener {

    final NvtDevSettingActivity activity;
    private final ConfirmDialog2 dialog;

    public ConfirmClickListener(NvtDevSettingActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SdkContext.getInstance().config.apply(activity.device, activity);
        dialog.dismiss();
        activity.refreshSettings();
    }

}
