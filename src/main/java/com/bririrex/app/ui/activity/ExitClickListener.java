/*
 * Click handler that dismisses its confirm dialog and then finishes SlideSettingActivity, closing
 * the screen the dialog was shown over.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class ExitClickListener implements View.OnClickListener{

    final SlideSettingActivity activity;
    final ConfirmDialog2 dialog;

    ExitClickListener(SlideSettingActivity activity, ConfirmDialog2 confirmDlg) {
        this.activity = activity;
        this.dialog = confirmDlg;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        activity.finish();
    }
}
