/*
 * Rewrites the title as the post title plus a one-based slide counter whenever the image flow
 * changes page.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.viewflow.ViewFlowListener;

class PaiUDetailPageListener implements ViewFlowListener {
	final PaiUDetailActivity activity;

	PaiUDetailPageListener(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFlowChanged(View view, int position) {
		StringBuilder builder = new StringBuilder().append(activity.resfrag.title).append("\u3000(")
		.append(position + 1).append("/");
		int size = activity.resfrag.resobjs.size();
		activity.titleView.setString(builder.append(size).append(")").toString());
	}
}
