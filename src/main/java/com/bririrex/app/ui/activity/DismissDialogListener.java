/*
 * Confirm listener for the single-button notice built in CheckDialogRunnable. Clicking dismisses
 * that dialog; the stored runnable is not read by onClick.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DismissDialogListener implements View.OnClickListener {
    final CheckDialogRunnable runnable;
    final ConfirmDialog2 dialog;

    DismissDialogListener(CheckDialogRunnable checkDialogRunnable, ConfirmDialog2 confirmDlg) {
        this.runnable = checkDialogRunnable;
        this.dialog = confirmDlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
