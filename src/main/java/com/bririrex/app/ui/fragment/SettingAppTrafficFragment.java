/*
 * Traffic sub-page that supplies only its title and asks for no device connection.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

public class SettingAppTrafficFragment extends AbsFragment {
	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.setting_app_traffic);
	}

}
