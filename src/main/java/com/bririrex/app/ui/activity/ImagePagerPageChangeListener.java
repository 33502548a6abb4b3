package com.bririrex.app.ui.activity;

import android.support.v4.view.ViewPager;

/** Page changes of ImagePagerActivity: shows the selected page's favourite, play and title views. */
class ImagePagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ImagePagerActivity activity;

	ImagePagerPageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showPage(position);
	}
}
