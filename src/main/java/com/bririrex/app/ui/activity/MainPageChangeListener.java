/*
 * Reacts to main pager page changes. It records the current page, updates the menu, then calls
 * onBackPressed(true) on the settings fragment. Scroll callbacks are ignored.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.bririrex.app.ui.fragment.SettingAppFramgent;

class MainPageChangeListener implements OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.updateMenu();
		// MainPagerAdapter.getItem(2) returns the cached settings fragment or creates and caches
		// one, and the instanceof check guards the cast.
		Fragment settingFragment = activity.pagerAdapter.getItem(2);
		if(settingFragment instanceof SettingAppFramgent) {
			((SettingAppFramgent) settingFragment)
			.onBackPressed(true);
		}

	}
}
