package com.bririrex.app.ui.activity;

import android.view.View;

/** 点击画面: shows the player controls, or hides them when they are showing. */
class SurfaceClickListener implements View.OnClickListener {

	final AbsPlayerActivity activity;

	SurfaceClickListener(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.playerController.isShowing()) {
			activity.playerController.hide(true);
		} else {
			activity.playerController.show();
		}
	}
}
