package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * System bar changes of AbsImagePagerActivity: when the navigation bar comes back while the
 * controls are hidden, the action bar is shown too, with the auto-hide.
 */
class ControlsVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final AbsImagePagerActivity activity;

	ControlsVisibilityListener(AbsImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && activity.controlsVisible) {
			activity.setControlsVisible(false, true);
		}
	}
}
