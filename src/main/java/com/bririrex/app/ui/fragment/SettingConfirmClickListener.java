package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * Confirm button of the delete dialog. The dialog is dismissed before the fragment performs the
 * delete.
 */
class SettingConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final SettingAppFramgent fragment;

    SettingConfirmClickListener(SettingAppFramgent arg1, ConfirmDialog2 arg2) {
        super();
        this.fragment = arg1;
        this.dialog = arg2;
    }

    @Override
    public void onClick(View arg2) {
        this.dialog.dismiss();
        this.fragment.performDelete();
    }
}
