/*
 * Click handler for the second general switch: it reads the switch state into
 * config.backgroundDown, saves the whole config, then raises event 393474 with the saved value.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * 设置->常规
 *
 */
class SettingAppGeneralSecondToggleListener implements View.OnClickListener {
	final SettingAppGeneralFragment fragment;

	SettingAppGeneralSecondToggleListener(final SettingAppGeneralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.settings.config.backgroundDown = fragment.secondSwitch.isChecked();
		fragment.settings.provider.updateConfig(fragment.settings.config);
		fragment.settings.notifyEvent(393474, fragment.settings.config.backgroundDown);
	}

}
