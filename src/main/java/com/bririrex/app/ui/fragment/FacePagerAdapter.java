/*
 * Serves the pager from VFaceFragment.pageViews: the count is that list's size, and each page view
 * is added to the container on instantiate and removed on destroy.
 */
package com.bririrex.app.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The emoji panel's pages: the grids that VFaceFragment made, one per group.
 */
class FacePagerAdapter extends PagerAdapter {
    final VFaceFragment fragment;

    FacePagerAdapter(VFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is returned as its own key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = fragment.pageViews.get(position);
        // The same view objects are reused, so a page must have been removed in destroyItem before
        // it is added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
