package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Grid of one emoji page: never scrolls, so a swipe goes to the pager around it. */
public class BanSlipGridView extends GridView {

	public BanSlipGridView(Context context) {
		super(context);
	}

	public BanSlipGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As tall as all rows, so there is nothing to scroll.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
