/*
 * Runnable that turns a connect result code into UI feedback on the owner's context: one code
 * shows a failure toast, the other shows a single-button dialog, and any other code does nothing.
 */
package com.bririrex.app.ui.util;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

class ResultNotifier implements Runnable {
	final int code;
	final ConnectRetryThread owner;

	ResultNotifier(ConnectRetryThread thread, int resultCode) {
		super();
		owner = thread;
		code = resultCode;
	}

	@Override
	public void run() {
		if (code == 1996488789) {
			ToastUtils.makeText(owner.owner.context, R.string.dev_connect_msg_fail, Toast.LENGTH_SHORT).show();
		}else
			if (code == 1996488790) {
				ConfirmDialog2.clearStale();
				// The fixed tag lets repeated failures reuse one dialog, showing it again if
				// hidden, instead of stacking new ones.
				ConfirmDialog2 dlg = ConfirmDialog2.findByTag("jili_single_button_dlg");
				if (dlg == null) {
					dlg = new ConfirmDialog2(owner.owner.context, "jili_single_button_dlg");
					dlg.setButtonStyle(DialogButtonStyle.ONE_BUTTON_VIEW);
					dlg.setMessage(owner.owner.context.getResources().getString(R.string.search_dev_bind_fail));
					dlg.setConfirmListener(new DismissClickListener2(this, dlg));
					dlg.singleInstance = true;
					dlg.show();
				} else if (!dlg.isShowing()) {
					dlg.show();
				}
			}
	}
}
