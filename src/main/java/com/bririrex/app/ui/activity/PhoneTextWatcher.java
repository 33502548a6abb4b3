/*
 * Text watcher for the registration phone field; after every edit it hands the whole text to
 * CommonUtils.isPhoneNumber and sets the activity's phoneIcon from the answer.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bririrex.app.sdk.utils.CommonUtils;

/**
 * 注册界面手机号输入监听: the phone icon shows while the text is a phone number.
 */
class PhoneTextWatcher implements TextWatcher {

	final AccountRegistActivity activity;

	PhoneTextWatcher(AccountRegistActivity activity) {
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
		// The text is checked again on each change, so the icon hides as soon as an edit makes the
		// number invalid.
		activity.phoneIcon.setVisibility(CommonUtils.isPhoneNumber(s.toString()) ? View.VISIBLE : View.INVISIBLE);
	}
}
