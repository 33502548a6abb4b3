package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

/**
 * Shows the seconds left; at the end the text is cleared and the send button is clickable again.
 */
class SignResetCountdownRunnable implements Runnable {

	final SignResetActivity activity;

	SignResetCountdownRunnable(SignResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown <= 0) {
			activity.countdownText.setText("");
			activity.sendCodeButton.setClickable(true);
		} else {
			activity.countdownText.setText(activity.countdown + activity.getString(R.string.second_suffix_text));
		}
	}
}
