package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 发送验证码按键: with a valid phone and password the code is requested and the countdown starts.
 */
class SignResetSendCodeListener implements View.OnClickListener {

	final SignResetActivity activity;

	SignResetSendCodeListener(SignResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInputs()) {
			activity.startCountdown(activity.phoneInput.getText().toString());
		}
	}
}
