/*
 * Close button handler for a settings dialog; it only dismisses the dialog and changes no device
 * or activity state.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/** 关闭按钮点击事件监听器 */
class DismissClickListener implements View.OnClickListener {

    final NvtDevSettingActivity activity;
    private final ConfirmDialog2 dialog;

    public DismissClickListener(NvtDevSettingActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
