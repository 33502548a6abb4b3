/*
 * Calls PerfeConfigActivity.submit when Enter is pressed in the view it is attached to.
 */
package com.bririrex.app.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * OnKeyListener of PerfeConfigActivity that submits on Enter.
 */
class EnterKeyListener implements View.OnKeyListener {
	final PerfeConfigActivity activity;
	
	EnterKeyListener(PerfeConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Checking ACTION_DOWN makes one key press submit once rather than again on key up.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.submit();
		}
		// Returning false lets the view handle the key as well.
		return false;
	}
}
