/*
 * Reports a failed ConnectThread login on the main thread. Code 1996488789 shows a short
 * invalid-key toast; code 1996488790 shows a one-button dialog, reusing the one with its tag when
 * it exists; any other code shows nothing.
 */
package com.bririrex.app.ui.util;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

class ErrorToastRunnable implements Runnable {
    final ConnectThread owner;
    final int errorCode;

    ErrorToastRunnable(ConnectThread owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == 1996488789) {
            ToastUtils.makeText(owner.context, R.string.str_device_invalid_key, Toast.LENGTH_SHORT).show();
        } else if (errorCode == 1996488790) {
            // Closes open ConfirmDialog2 dialogs before the tagged one is reshown or created.
            ConfirmDialog2.dismissAll();
            ConfirmDialog2 dlg = ConfirmDialog2.findByTag("jili_single_button_dlg");
            if (dlg != null) {
                if (!dlg.isShowing())
                    dlg.show();
            } else {
                ConfirmDialog2 dialog = new ConfirmDialog2(owner.context, "jili_single_button_dlg");
                dialog.setButtonStyle(DialogButtonStyle.ONE_BUTTON_VIEW);
                dialog.setMessage(owner.context.getResources().getString(2131099781));
                // The confirm button only dismisses the dialog, and cancelable lets the user close
                // it another way too.
                dialog.setConfirmListener(new DismissClickListener(this, dialog));
                dialog.cancelable = true;
                dialog.show();
            }
        }
    }
}
