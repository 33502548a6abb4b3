/*
 * Click handler for a confirm dialog: it asks the upgrade manager from the SdkContext singleton to
 * cancel the running upload, then dismisses that dialog.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class CancelClickListener implements View.OnClickListener {
    final SlideAboutActivity activity;
    final ConfirmDialog2 dialog;

    CancelClickListener(SlideAboutActivity activity, ConfirmDialog2 confirmDlg) {
        this.activity = activity;
        this.dialog = confirmDlg;
    }

    @Override
    public void onClick(View v) {
        SdkContext.getInstance().upgradeManager.cancelUpload();
        dialog.dismiss();
    }
}
