package com.bririrex.app.ui.widget.photoviewer;

/** Asked by PhotoViewPager, on a move, which edges of the current photo are reached. */
public interface OnInterceptTouchListener {
	TouchRegion getTouchRegion(float x, float y);
}
