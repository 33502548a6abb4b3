package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * The second button of the reset screen, clickable once a code was sent: it hands the phone, the
 * received code and the new password to register, which submits the reset.
 */
class SignResetResendListener implements View.OnClickListener {

	final SignResetActivity activity;

	SignResetResendListener(SignResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextView vcodeInput = (TextView) activity.findViewById(R.id.input_vcode);
		String vcode = vcodeInput.getText().toString();
		if (StringUtils.isEmpty(vcode)) {
			vcodeInput.setError(activity.getString(R.string.account_vcode_noblank));
		} else if (activity.validateInputs()) {
			activity.register(activity.phoneInput.getText().toString(), vcode,
					activity.codeInput.getText().toString());
		}
	}
}
