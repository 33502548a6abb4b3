/*
 * Checks the nickname field of ResFragmentInfoActivity each time focus changes and sets an error
 * text on it when the length is out of range.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;

/**
 * Leaving the nickname field empty or with more than 20 characters marks it.
 */
class ResFragAccountFocusListener implements View.OnFocusChangeListener {

	final ResFragmentInfoActivity activity;

	ResFragAccountFocusListener(ResFragmentInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int length = activity.accountInput.getText().toString().length();
		// Only focus loss is checked. A length of 20 passes, 21 fails, and 0 fails. A valid field
		// never clears an earlier error here.
		if (!hasFocus && (length == 0 || length > 20)) {
			activity.accountInput.setError(activity.getString(R.string.account_nickname_input_error));
		}
	}
}
