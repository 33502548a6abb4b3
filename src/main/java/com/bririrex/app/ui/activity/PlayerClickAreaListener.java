/*
 * Click listener that forwards any click, whatever the view, to the player activity's
 * onPlayPauseClicked.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/** 点击提示区域: passed to the activity's play/pause hook. */
class PlayerClickAreaListener implements View.OnClickListener {

	final AbsPlayerActivity activity;

	PlayerClickAreaListener(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPlayPauseClicked();
	}
}
