/*
 * Runnable that hands its stored object, cast to String, to the live player's showThumbnail.
 */
package com.bririrex.app.ui.activity;

class LivePlayerStringRunnable implements Runnable {
	final LivePlayerActivity activity;
	final Object obj;

	LivePlayerStringRunnable(LivePlayerActivity activity, Object obj) {
		super();
		this.activity = activity;
		this.obj = obj;
	}

	@Override
	public void run() {
		// A non-String object throws ClassCastException here, while null passes through the cast
		// unchanged.
		activity.showThumbnail((String) this.obj);
	}
}
