package com.bririrex.app.ui.activity;

import android.support.v4.view.ViewPager;

/** Page changes of AbsImagePagerActivity: keeps the position and tells the activity. */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final AbsImagePagerActivity activity;

	ImagePageChangeListener(AbsImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.onPageSelected(position);
	}
}
