/*
 * Confirms the dialog by removing the selected files, dismissing the dialog, then leaving
 * selection mode with true, in that order.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DialogConfirmClickListener implements View.OnClickListener {
    
    final AlbumThumbActivity activity;
    final ConfirmDialog2 dialog;

    DialogConfirmClickListener(AlbumThumbActivity context, ConfirmDialog2 dlg) {
        activity = context;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // 移除文件
        activity.removeSelectedFiles();
        // dismiss
        dialog.dismiss();
        // 退出选择模式
        activity.exitSelectionMode(true);
    }
}
