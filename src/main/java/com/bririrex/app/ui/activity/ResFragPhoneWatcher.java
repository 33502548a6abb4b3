/*
 * Watches edits to the phone field of ResFragmentInfoActivity and, after each edit, updates the
 * field's clear icon. Only afterTextChanged acts.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the phone field while the field has text.
 */
class ResFragPhoneWatcher implements TextWatcher {

	final ResFragmentInfoActivity activity;

	ResFragPhoneWatcher(ResFragmentInfoActivity activity) {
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
		// An empty field, such as after the clear icon is used, hides the icon but keeps its
		// space, since INVISIBLE is used rather than GONE.
		activity.phoneClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
