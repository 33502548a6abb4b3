/*
 * Runnable that makes the live player's status layout show its wait hint with the playback-loading
 * text.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

class LivePlayerLoadingRunnable implements Runnable {
	final LivePlayerActivity activity;

	LivePlayerLoadingRunnable(LivePlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.statusLayout.showWaitHint(true, activity.getString(R.string.playback_loading));
	}
}
