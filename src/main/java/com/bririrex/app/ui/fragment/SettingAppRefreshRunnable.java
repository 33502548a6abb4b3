/*
 * Runnable that calls updateTitle on the given settings fragment each time it runs.
 */
package com.bririrex.app.ui.fragment;

class SettingAppRefreshRunnable implements Runnable {
	final SettingAppFramgent fragment;

	SettingAppRefreshRunnable(final SettingAppFramgent fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateTitle();
	}

}
