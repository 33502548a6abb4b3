/*
 * Sets the main activity's hasFavorites flag from whether the SDK data manager holds any
 * favorites, then refreshes the action bar helper in either case.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkContext;

class MainFavoriteRefreshRunnable implements Runnable {
	final MainActivity activity;

	MainFavoriteRefreshRunnable(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if(SdkContext.getInstance().dataManager.favorites.size() > 0) {
			// MainPagerAdapter reads this flag to choose the hearted or plain icon for tab 2.
			activity.hasFavorites = true;
			activity.actionBarHelper.refresh();
		} else {
			activity.hasFavorites = false;
			activity.actionBarHelper.refresh();
		}

	}
}
