/*
 * Forwards an action-bar navigation selection to the album fragment in slot 0 of the activity's
 * fragments array, showing the page at the chosen position.
 */
package com.bririrex.app.ui.activity;

import android.support.v7.app.ActionBar.OnNavigationListener;

import com.bririrex.app.ui.fragment.AlbumFragment;

class MainNavigationListener implements OnNavigationListener {
	final MainActivity activity;

	MainNavigationListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		((AlbumFragment) activity.fragments[0]).showPage(itemPosition);
		// Returning false reports the selection as not handled.
		return false;
	}
}
