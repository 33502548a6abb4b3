/*
 * On confirmation, it dismisses the dialog first and then asks the settings fragment to perform
 * its delete, so the dialog is closed before the deletion runs.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class SettingConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final SettingAppFramgent fragment;

    SettingConfirmClickListener(SettingAppFramgent fragment, ConfirmDialog2 dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.fragment.performDelete();
    }
}
