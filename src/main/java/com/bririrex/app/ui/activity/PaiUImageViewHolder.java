/*
 * Holds one image item's view and its last-bound position, set as the tag by PaiUImageAdapter.
 */
package com.bririrex.app.ui.activity;

import com.android.volley.toolbox.NetworkImageView;

public class PaiUImageViewHolder {
	public NetworkImageView image;
	public int position;
	final PaiUDetailActivity activity;

	public PaiUImageViewHolder(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
