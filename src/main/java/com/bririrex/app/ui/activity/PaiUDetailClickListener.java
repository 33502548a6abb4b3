/*
 * A single click handler shared by the post detail screen's comment rows and images, dispatching
 * on the view id. A comment's button or row starts a reply to that comment. A commenter's avatar
 * opens their profile. A post image opens the full image pager at the current slide. Ids not
 * listed here do nothing.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.ArrayList;

class PaiUDetailClickListener implements android.view.View.OnClickListener {
	final PaiUDetailActivity activity;

	PaiUDetailClickListener(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.add_comment_btn :
			// The holder's position is the row's last bound position, so this picks the comment
			// currently shown in that row.
			final PaiUCommentViewHolder commentHolder = (PaiUCommentViewHolder) view.getTag();
			final ResComment comment = activity.comments.get(commentHolder.position);
			activity.replyToComment(comment);
			break;
		case R.id.pui_img_item:
			// A post without images does nothing on tap.
			if(activity.resfrag.resobjs != null && activity.resfrag.resobjs.size() > 0) {
				final ArrayList<String> urlList = new ArrayList<String>();
				for (final ResObj resObj : activity.resfrag.resobjs) {
					urlList.add(resObj.remotePath);
				}
				final Intent intent = new Intent(activity.getBaseContext(), ResFragImagePagerActivity.class);
				// 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so the pager is not launched again
				// if it is already on top.
				intent.setFlags(536870912);
				intent.putStringArrayListExtra("imgs_extr", urlList);
				// The slide selected in viewFlow becomes the pager's starting image.
				intent.putExtra("img_pos", activity.viewFlow.getSelectedItemPosition());
				activity.startActivity(intent);
			}
			break;
		case R.id.user_avatar :
			final PaiUCommentViewHolder commentHolder2 = (PaiUCommentViewHolder) view.getTag();
			final ResComment comment2 = activity.comments.get(commentHolder2.position);
			final User user = comment2.user;
			// A comment without a user opens nothing.
			if(user != null) {
				final Intent intent2 = new Intent(activity, UserInfoActivity.class);
				intent2.setFlags(536870912);
				// The cast picks the putExtra(String, Parcelable) overload, so User must implement
				// Parcelable.
				intent2.putExtra("extra_user", (Parcelable) user);
				activity.startActivity(intent2);
			}
			break;
		case R.id.pui_comment_item :
			final PaiUCommentViewHolder commentHolder3 = (PaiUCommentViewHolder) view.getTag();
			final ResComment comment3 = activity.comments.get(commentHolder3.position);
			activity.replyToComment(comment3);
			break;
		}
	}
}
