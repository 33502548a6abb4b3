package com.bririrex.app.ui.widget;

/**
 * Icon ids for the tabs of a PagerSlidingTabStrip: implemented by the pager's adapter.
 */
public interface PagerAdapterSupport {

	int getSelectedIcon(int position);

	int getUnselectedIcon(int position);
}
