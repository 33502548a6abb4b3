/*
 * Dismisses the dialog it was built with when clicked; ErrorToastRunnable sets it as that dialog's
 * confirm listener.
 */
package com.bririrex.app.ui.util;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DismissClickListener implements View.OnClickListener {
    final ErrorToastRunnable owner;
    final ConfirmDialog2 dialog;

    DismissClickListener(ErrorToastRunnable owner, ConfirmDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
