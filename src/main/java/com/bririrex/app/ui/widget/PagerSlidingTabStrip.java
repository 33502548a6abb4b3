package com.bririrex.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Tab strip for a ViewPager: one tab per page in a row, a tap on a tab shows its page and the
 * selected page's tab is marked. Plain stand-in for the copied PagerSlidingTabStrip widget, with
 * only the members its callers use.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	protected ViewPager pager;
	protected LinearLayout tabsContainer;
	protected int tabCount;
	/** text size of the tab titles, in sp */
	protected float tabTextSize = 12;
	protected boolean showTabTitle = true;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	/** Binds the strip to the pager, whose adapter must be set, and builds the tabs. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabIconSelected(position);
			}
		});
		refresh();
	}

	/** Rebuilds the tabs from the pager's adapter, e.g. after its icons changed. */
	public void refresh() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			int icon = 0;
			if (pager.getAdapter() instanceof PagerAdapterSupport) {
				icon = ((PagerAdapterSupport) pager.getAdapter()).getUnselectedIcon(i);
			}
			addIconTab(i, icon);
		}
		setTabIconSelected(pager.getCurrentItem());
	}

	/** No position hides its title. */
	protected boolean isTitleHidden(int position) {
		return false;
	}

	protected void addIconTab(int position, int resId) {
		ImageView tab = new ImageView(getContext());
		tab.setImageResource(resId);
		addTab(position, tab);
	}

	protected void addTab(int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new PageClickListener(this, position));
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
	}

	protected void setTabIconSelected(int selectIndex) {
		for (int i = 0; i < tabCount; i++) {
			tabsContainer.getChildAt(i).setSelected(i == selectIndex);
		}
	}
}
