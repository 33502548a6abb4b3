/*
 * Keeps one top-list row's views and the index of the topResfrags item that row shows, read by
 * ItemClickListener.
 */
package com.bririrex.app.ui.activity;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

/**
 * Holder for top list item views.
 */
public class HotViewHolder {
	public int position;
	public NetworkImageView coverImage;
	public EmojiconTextView titleText;
	final PaiUListActivity activity;

	public HotViewHolder(PaiUListActivity activity) {
		this.activity = activity;
	}
}
