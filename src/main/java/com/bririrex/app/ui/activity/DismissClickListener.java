/*
 * Click handler that only dismisses its ConfirmDialog2. onClick never reads the
 * SlideSettingActivity field, so the screen stays open.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DismissClickListener implements View.OnClickListener {
    final SlideSettingActivity activity;
    final ConfirmDialog2 dialog;

    DismissClickListener(SlideSettingActivity activity, ConfirmDialog2 confirmDlg) {
        this.activity = activity;
        this.dialog = confirmDlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
