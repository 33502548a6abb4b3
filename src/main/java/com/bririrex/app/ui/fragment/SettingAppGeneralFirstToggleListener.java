/*
 * Click handler for the first general-settings switch: it copies the switch state into
 * config.autoDownOnWifi, saves the config through the provider, refreshes the sync views, then
 * raises event 393473 with the new value.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * 设置->常规
 *
 */
class SettingAppGeneralFirstToggleListener implements View.OnClickListener {
	final SettingAppGeneralFragment fragment;

	SettingAppGeneralFirstToggleListener(final SettingAppGeneralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.settings.config.autoDownOnWifi = fragment.autoSwitch.isChecked();
		fragment.settings.provider.updateConfig(fragment.settings.config);
		fragment.updateSyncVisibility();
		fragment.settings.notifyEvent(393473, fragment.settings.config.autoDownOnWifi);
	}

}
