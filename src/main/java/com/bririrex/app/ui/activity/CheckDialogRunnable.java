/*
 * Runs after an update check. It closes the current progress dialog and refreshes the activity's
 * list. It then opens the selection dialog if the upgrade manager has updates, or else a
 * single-button notice.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class CheckDialogRunnable implements Runnable {
    final SlideAboutActivity activity;

    CheckDialogRunnable(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog.dismissCurrent();
        activity.refreshList();
        // Any non-empty updates list goes to the selection dialog. An empty one closes all confirm
        // dialogs and shows the notice.
        if(SdkContext.getInstance().upgradeManager.updates.size() > 0) {
            activity.showSelectDialog();
        } else {
            ConfirmDialog2.dismissAll();
            // The lookup by tag makes repeat runs reuse one notice. It is built only when none
            // exists and reshown only when hidden, so notices never stack.
            ConfirmDialog2 confirmDlg = ConfirmDialog2.findByTag("general_single_button_dlg");
            if (confirmDlg == null) {
                confirmDlg = new ConfirmDialog2(activity, "general_single_button_dlg");
                confirmDlg.setButtonStyle(DialogButtonStyle.ONE_BUTTON_VIEW);
                confirmDlg.setMessage(activity.getString(2131099664));
                confirmDlg.setConfirmListener(new DismissDialogListener(this, confirmDlg));
                confirmDlg.show();
            } else if (!confirmDlg.isShowing()) {
                confirmDlg.show();
            }
        }
    }
}
