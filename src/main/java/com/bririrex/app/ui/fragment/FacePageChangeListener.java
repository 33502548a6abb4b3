/*
 * Keeps VFaceFragment's page indicator dots in step with the emoji pager and records the current
 * scroll offset in the fragment.
 */
package com.bririrex.app.ui.fragment;

import android.support.v4.view.ViewPager;

import com.bririrex.app.R;

/**
 * Moves the focused dot to the page shown.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final VFaceFragment fragment;

    FacePageChangeListener(VFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.scrollOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage still holds the previous page here, so that dot is unfocused before the new
        // one is focused. currentPage must be updated last.
        fragment.dotViews[fragment.currentPage].setBackgroundResource(R.color.banner_dian_blur);
        fragment.dotViews[position].setBackgroundResource(R.color.banner_dian_focus);
        fragment.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
