/*
 * Runnable that pushes a stored value into the live player's playback-active flag.
 */
package com.bririrex.app.ui.activity;

class LivePlayerBooleanRunnable implements Runnable {
	final LivePlayerActivity activity;
	final Object obj;

	LivePlayerBooleanRunnable(LivePlayerActivity activity, Object obj) {
		super();
		this.activity = activity;
		this.obj = obj;
	}

	@Override
	public void run() {
		// A null value counts as false, while any non-null value must be a Boolean or the cast
		// throws ClassCastException.
		activity.setPlaybackActive(this.obj != null && ((Boolean) this.obj).booleanValue());
	}
}
