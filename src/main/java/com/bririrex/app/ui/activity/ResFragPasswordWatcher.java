/*
 * Watches edits to the password field of ResFragmentInfoActivity and, after each edit, toggles the
 * field's clear icon. The other two callbacks do nothing.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the password field while the field has text.
 */
class ResFragPasswordWatcher implements TextWatcher {

	final ResFragmentInfoActivity activity;

	ResFragPasswordWatcher(ResFragmentInfoActivity activity) {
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
		// INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does not
		// shift as text comes and goes.
		activity.passwordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
