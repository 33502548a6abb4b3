package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.pref.PrefStore;

/**
 * 设置->常规
 *
 */
class SettingAppSoftDecoderToggleListener implements View.OnClickListener {
	final SettingAppGeneralFragment fragment;

	SettingAppSoftDecoderToggleListener(final SettingAppGeneralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// The static flag is set and persisted first; decoderChanged is then raised on every
		// click.
		SdkConfig.enableSoftDecode = fragment.thirdSwitch.isChecked();
		PrefStore.put("enable_soft_decoder_tagboolean", SdkConfig.enableSoftDecode);
		SdkConfig.decoderChanged = true;
	}

}
