/*
 * Click listener that opens registration from the logon activity, whichever view was clicked.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class LogonRegisterClickListener implements android.view.View.OnClickListener {
	final LogonActivity activity;

	LogonRegisterClickListener(LogonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openRegister();
	}
}
