package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

/**
 * Shows the seconds left on the get-code button, and makes it clickable again at the end.
 */
class VerifyCountdownRunnable implements Runnable {

	final AccountVerifyActivity activity;

	VerifyCountdownRunnable(AccountVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown <= 0) {
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setText(activity.getString(R.string.account_getcode_text));
		} else {
			activity.getCodeButton.setText(activity.countdown + activity.getString(R.string.second_suffix_text));
		}
	}
}
