/*
 * Click listener that submits the logon form through the activity, whichever view was clicked.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class LogonFormClickListener implements android.view.View.OnClickListener {
	final LogonActivity activity;

	LogonFormClickListener(LogonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm();
	}
}
