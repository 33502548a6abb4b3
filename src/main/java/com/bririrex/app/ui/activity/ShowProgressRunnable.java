/*
 * Closes every open ConfirmDialog2, builds a new DownloadProgressDialog from the app context, 100
 * and a resource string, and shows it with 40. The dialog is stored in progressDialog, which
 * ActivityHandler updates on 258 and tears down on 259 or 260.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DownloadProgressDialog;

class ShowProgressRunnable implements Runnable {
    final SlideAboutActivity activity;

    ShowProgressRunnable(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String content = activity.getString(2131099818);
        ConfirmDialog2.dismissAll();
        this.activity.progressDialog = new DownloadProgressDialog(activity.getAppContext(), 100, content);
        this.activity.progressDialog.showWithProgress(40);
    }
}
