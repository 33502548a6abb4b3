/*
 * Runnable that finishes the live player activity, so closing the screen can be queued as a task.
 */
package com.bririrex.app.ui.activity;

class LivePlayerFinishRunnable implements Runnable {
	final LivePlayerActivity activity;

	LivePlayerFinishRunnable(LivePlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
