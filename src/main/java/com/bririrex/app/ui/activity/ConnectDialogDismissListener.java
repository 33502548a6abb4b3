/*
 * Button listener for the single-button notice dialog: a click dismisses the dialog it was built
 * with.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class ConnectDialogDismissListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final DeviceConnectTask task;

    ConnectDialogDismissListener(DeviceConnectTask task, ConfirmDialog2 dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
