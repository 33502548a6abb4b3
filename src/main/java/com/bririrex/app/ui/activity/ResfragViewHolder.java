/*
 * Keeps the views of one hot-list row and the index of the hotResfrags item it currently shows;
 * the same holder is the tag of every clickable part of the row.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

/**
 * Holder for resfrag list item views.
 */
public class ResfragViewHolder {
	/**
	 * Rewritten on each bind; ItemClickListener uses it as an index into hotResfrags, and
	 * FavToggleTask compares it with its own position to tell whether the row now shows another
	 * item.
	 */
	public int position;
	public NetworkImageView avatarView;
	public EmojiconTextView nicknameText;
	public TextView dateText;
	public TextView locationText;
	public NetworkImageView coverImage;
	public ImageView favIcon;
	public View deleteButton;
	public View moreButton;
	public EmojiconTextView titleText;
	public EmojiconTextView descText;
	public TextView favCountText;
	public TextView commentCountText;
	final PaiUListActivity activity;

	public ResfragViewHolder(PaiUListActivity activity) {
		this.activity = activity;
	}
}
