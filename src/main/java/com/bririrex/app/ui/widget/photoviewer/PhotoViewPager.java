package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager over PhotoViews: a horizontal swipe turns the page only toward a side whose edge the
 * photo has reached; otherwise the photo keeps the touch and pans.
 */
public class PhotoViewPager extends ViewPager {

	private OnInterceptTouchListener interceptTouchListener;
	private float downX;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
		interceptTouchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptTouchListener != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				TouchRegion region = interceptTouchListener.getTouchRegion(ev.getX(), ev.getY());
				float dx = ev.getX() - downX;
				if (!(region == TouchRegion.BOTH || (region == TouchRegion.LEFT && dx > 0)
						|| (region == TouchRegion.RIGHT && dx < 0))) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
