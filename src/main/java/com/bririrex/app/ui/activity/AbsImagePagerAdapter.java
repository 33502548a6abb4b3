/*
 * Supplies the ViewPager pages of an image viewer. Each page inflates a layout whose PhotoView
 * loads its URL through the activity, and the adapter shares the activity's URL list, click
 * listener, recycle policy and current-view field. destroyItem frees a page's bitmap when the
 * activity allows it, and setPrimaryItem deactivates the page that stops being current.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

/**
 * Pages of AbsImagePagerActivity (the twin of ImagePagerAdapter): one PhotoView per URL, filled by
 * the activity's loadImage.
 */
class AbsImagePagerAdapter extends PagerAdapter {

	final AbsImagePagerActivity activity;

	AbsImagePagerAdapter(AbsImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on every refresh, so a deleted URL's page goes away.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = activity.getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
		PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.iv_preview);
		photoView.setOnClickListener(activity.clickListener);
		activity.loadImage(activity.imageUrls.get(position), photoView);
		// The PhotoView is kept as the page's tag so destroyItem and setPrimaryItem can reach it
		// from the page object alone.
		imageLayout.setTag(photoView);
		((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PhotoView photoView = (PhotoView) ((View) object).getTag();
		// Recycling only a present, not yet recycled bitmap, and only when the activity permits
		// it, avoids recycling the same bitmap twice.
		if (photoView.getPhoto() != null && !photoView.getPhoto().isRecycled() && activity.shouldRecycleBitmaps()) {
			photoView.getPhoto().recycle();
		}
		photoView.reset();
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Only a different previous page is deactivated; setting the same page again leaves its
		// state alone.
		if (activity.currentView != null && activity.currentView != object) {
			((PhotoView) activity.currentView.getTag()).deactivate();
		}
		activity.currentView = (View) object;
	}
}
