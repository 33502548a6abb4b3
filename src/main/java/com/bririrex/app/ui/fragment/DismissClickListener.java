package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * Cancel button of the same kind of dialog. It only dismisses and changes nothing else.
 */
class DismissClickListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final SettingAppFramgent fragment;

    DismissClickListener(SettingAppFramgent arg1, ConfirmDialog2 arg2) {
        super();
        this.fragment = arg1;
        this.dialog = arg2;
    }

    @Override
    public void onClick(View arg2) {
        this.dialog.dismiss();
    }
}
