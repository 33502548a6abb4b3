/*
 * Holds one comment row's views and the list position last bound to it. PaiUCommentAdapter fills
 * it and sets it as the tag on the row and its clickable views, and PaiUDetailClickListener reads
 * the position back to index activity.comments.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class PaiUCommentViewHolder {
	public NetworkImageView avatar;
	public TextView date;
	public EmojiconTextView content;
	public ImageView actionIcon;
	public EmojiconTextView nickname;
	/**
	 * This is rewritten on every bind.
	 */
	public int position;
	public View itemView;
	final PaiUDetailActivity activity;

	public PaiUCommentViewHolder(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
