/*
 * Keeps ssidInput limited to printable ASCII by remembering the last text that passed
 * StringUtils.isPrintableAscii and putting it back when a change fails that check.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bririrex.app.sdk.utils.StringUtils;

/**
 * TextWatcher of PerfeConfigActivity that restores the last accepted text
 * when the new input is rejected.
 */
class InputWatcher implements TextWatcher {
	final PerfeConfigActivity activity;
	/**
	 * The last accepted text; starts empty.
	 */
	String lastValidText;
	
	InputWatcher(PerfeConfigActivity activity) {
		this.activity = activity;
		this.lastValidText = "";
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText calls this watcher again with the restored text, which then passes and is stored
		// again.
		if(!StringUtils.isPrintableAscii(s.toString())) {
			if (StringUtils.isPrintableAscii(lastValidText)) {
				activity.ssidInput.setText(lastValidText);
				// Moves the cursor to the end of the restored text.
				activity.ssidInput.setSelection(lastValidText.length());
			}
		} else {
			lastValidText = s.toString();
		}
	}
}
