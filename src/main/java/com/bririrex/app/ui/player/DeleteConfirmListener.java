/*
 * Confirm-button handler for the delete dialog: it closes the dialog, deletes the video through
 * the media manager by its plain file path, and shows one of two toasts depending on the result.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DeleteConfirmListener implements View.OnClickListener {
    final LocalMediaController owner;
    final String filePath;
    final ConfirmDialog2 dialog;

    DeleteConfirmListener(LocalMediaController owner, ConfirmDialog2 dialog, String filePath) {
        this.owner = owner;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the delete, so it closes whether or not the delete
        // succeeds.
        dialog.dismiss();
        boolean isSuccess = SdkContext.getInstance().mediaManager.deleteVideoByPath(filePath);
        if (isSuccess) {
            ToastUtils.makeText(owner.activity, 2131099707, Toast.LENGTH_SHORT).show();
            // After a successful delete the player activity is finished; a failed delete keeps it
            // open.
            owner.activity.finish();
        } else {
            ToastUtils.makeText(owner.activity, 2131099754, Toast.LENGTH_SHORT).show();
        }
    }
}
