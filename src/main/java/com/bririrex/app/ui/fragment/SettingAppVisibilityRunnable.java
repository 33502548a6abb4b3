/*
 * Runnable that shows the settings fragment's red dot while the device manager's pendingList has
 * entries, and sets it to GONE (not just invisible) when the list is empty.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;

class SettingAppVisibilityRunnable implements Runnable {
	final SettingAppFramgent fragment;

	SettingAppVisibilityRunnable(final SettingAppFramgent fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (SdkContext.getInstance().deviceManager.pendingList.size() > 0) {
			fragment.redDot.setVisibility(View.VISIBLE);
		} else {
			fragment.redDot.setVisibility(View.GONE);
		}
	}

}
