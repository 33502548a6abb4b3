/*
 * Text watcher for the registration password field that drives the activity's passwordIcon; only
 * afterTextChanged does any work.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册界面密码输入监听: the password icon shows once the password has its 6 characters.
 */
class PasswordTextWatcher implements TextWatcher {

	final AccountRegistActivity activity;

	PasswordTextWatcher(AccountRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift; at 5
		// characters it is hidden, at 6 it shows.
		activity.passwordIcon.setVisibility(s.length() >= 6 ? View.VISIBLE : View.INVISIBLE);
	}
}
