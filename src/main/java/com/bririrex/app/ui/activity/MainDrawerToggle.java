/*
 * Navigation-drawer toggle for the main activity. It keeps the base open and close handling, then
 * updates the activity's menu each time the drawer finishes opening or closing.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;

	/**
	 * The main activity and the host activity are passed separately, and only hostActivity goes to
	 * the base toggle.
	 */
	MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// The super call runs first, so the toggle's own handling finishes before the menu update.
		super.onDrawerClosed(drawerView);
		activity.updateMenu();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		activity.updateMenu();
	}
}
