/*
 * Click listener that opens the logon activity's forgot-password flow, whichever view was clicked.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class LogonForgotClickListener implements android.view.View.OnClickListener {
	final LogonActivity activity;

	LogonForgotClickListener(LogonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openForgotPassword();
	}
}
