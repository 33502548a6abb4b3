/*
 * Focus listener for the registration nickname field that reads the activity's nickNameInput
 * directly and acts only when focus leaves the field.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;

/**
 * 注册界面昵称焦点监听: leaving the field with more than 20 characters marks it.
 */
class NickNameFocusListener implements View.OnFocusChangeListener {

	final AccountRegistActivity activity;

	NickNameFocusListener(AccountRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The check counts UTF-16 chars, so a 20-character nickname passes and a 21-character one
		// is marked.
		if (!hasFocus && activity.nickNameInput.getText().toString().length() > 20) {
			activity.nickNameInput.setError(activity.getString(R.string.account_regist_nickname_rule));
		}
	}
}
