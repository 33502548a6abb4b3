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
		// The config is saved before the visibility refresh and the notification, so both follow
		// the stored value.
		fragment.settings.config.autoSync = fragment.autoSwitch.isChecked();
		fragment.settings.configDao.update(fragment.settings.config);
		fragment.updateSyncVisibility();
		fragment.settings.notifyMessage(393473, fragment.settings.config.autoSync);
	}

}
