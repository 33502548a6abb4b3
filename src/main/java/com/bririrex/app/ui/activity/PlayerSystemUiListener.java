package com.bririrex.app.ui.activity;

import android.view.View;

/** 系统栏显示时同时显示播放控制栏: when the system bars come back, the player controls are shown too. */
class PlayerSystemUiListener implements View.OnSystemUiVisibilityChangeListener {

	final AbsPlayerActivity activity;

	PlayerSystemUiListener(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && !activity.playerController.isShowing()) {
			activity.playerController.show();
		}
	}
}
