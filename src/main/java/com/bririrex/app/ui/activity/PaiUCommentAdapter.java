/*
 * Binds the detail activity's comment list to list rows and reuses each row's view holder. A row
 * shows the commenter's avatar, the masked nickname, the comment text and the formatted date. A
 * reply's text is prefixed with the reply target's masked nickname. Clickable parts share the
 * activity's click listener and carry the holder as tag, so PaiUDetailClickListener finds the
 * comment through the holder's position.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.util.Date;

class PaiUCommentAdapter extends BaseAdapter {
	final PaiUDetailActivity activity;

	PaiUCommentAdapter(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the adapter can be attached before any comments load.
		return activity.comments == null ? 0 : activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comments == null ? null : activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they do not stay with a comment across merges or re-sorts.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaiUCommentViewHolder holder;
		// A new row is inflated and wired only when there is no view to recycle. Recycled rows
		// keep their listeners and tags.
		if(convertView == null) {
			holder = new PaiUCommentViewHolder(activity);
			convertView = View.inflate(activity.getBaseContext(), R.layout.paiu_comment_item, null);
			holder.itemView = convertView.findViewById(R.id.pui_comment_item);
			holder.avatar = (NetworkImageView) convertView.findViewById(R.id.user_avatar);
			holder.avatar.setDefaultImageResId(R.drawable.avatar);
			holder.nickname = (EmojiconTextView) convertView.findViewById(R.id.user_nickname);
			holder.content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.add_comment_btn);
			holder.actionIcon.setOnClickListener(activity.clickListener);
			// Each clickable view carries the holder rather than the comment, because the holder's
			// position is rewritten on every bind.
			holder.actionIcon.setTag(holder);
			holder.itemView.setOnClickListener(activity.clickListener);
			holder.itemView.setTag(holder);
			holder.avatar.setOnClickListener(activity.clickListener);
			holder.avatar.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (PaiUCommentViewHolder) convertView.getTag();
		}

		ResComment comment = activity.comments.get(position);
		User user = comment.user;
		// comment.user must be non-null here, since its coverPath and nickName are read without a
		// check.
		holder.avatar.setImageUrl(user.coverPath, activity.imageLoader);
		holder.nickname.setString(CommonUtils
				.maskPhoneNumber(user.nickName));
		String commentString;
		if(comment.replyToUser != null) {
			// Example: a reply shows the paiu_comment_reply_space text, then the target's masked
			// nickname, a colon and the comment text.
			commentString = activity.getString(R.string.paiu_comment_reply_space)
			+ CommonUtils
			.maskPhoneNumber(comment.replyToUser.nickName)
			+ ":" + comment.comment;
			holder.content.setString(commentString);
		} else {
			holder.content.setString(comment.comment);
		}

		// The Date constructor treats commitDate as milliseconds since the epoch.
		holder.date.setText(DateFormatter
				.format(new Date(comment.commitDate)));
		// This is set on every bind, so a click on a recycled row resolves the comment now shown
		// in it, not the one it was first built for.
		holder.position = position;
		return convertView;
	}
}
