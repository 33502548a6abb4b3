package com.bririrex.app.ui.widget.gridview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base of VGridView's drag sorting: the grid hides the dragged cell, asks for a move each
 * time the finger enters another cell, and shows the cell again on release.
 */
public abstract class DragGridBaseAdapter extends BaseAdapter {

	/** Cells made by getView. */
	protected List<View> itemViews = new ArrayList<View>();

	/** Played by a cell that has just received a moved item. */
	public Animation getEnterAnimation() {
		Animation animation = new AlphaAnimation(0.3f, 1f);
		animation.setDuration(200L);
		return animation;
	}

	/** The dragged cell, when the drag starts. */
	public abstract void hideView(View view);

	/** origin is the cell under the finger, target the hidden cell of the dragged item. */
	public abstract void animateMove(View origin, View target);

	/** The dragged cell, when the drag ends. */
	public abstract void showView(View view);
}
