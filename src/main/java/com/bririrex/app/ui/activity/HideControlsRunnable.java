package com.bririrex.app.ui.activity;

/** Auto-hide of AbsImagePagerActivity: hides the action bar. */
class HideControlsRunnable implements Runnable {

	final AbsImagePagerActivity activity;

	HideControlsRunnable(AbsImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setControlsVisible(true, false);
	}
}
