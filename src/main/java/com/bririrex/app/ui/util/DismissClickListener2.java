/*
 * Confirm-button handler for the single-button dialog that ResultNotifier builds; a click only
 * dismisses the dialog it was created with.
 */
package com.bririrex.app.ui.util;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DismissClickListener2 implements View.OnClickListener {
	final ConfirmDialog2 dialog;
	final ResultNotifier owner;

	DismissClickListener2(ResultNotifier notifier, ConfirmDialog2 dlg) {
		super();
		owner = notifier;
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
