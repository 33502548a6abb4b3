/*
 * Supplies rows for activity.hotResfrags through BaseListAdapter's getItemView. A new row is
 * inflated once, its views stored in a ResfragViewHolder, its cover sized to the screen width at
 * 16:9, and each clickable part given activity.clickListener with the holder as tag. Every bind
 * then sets holder.position and fills the row from the resfrag at that position. ItemClickListener
 * and FavToggleTask read that position back to find the item and to tell whether a row was
 * recycled.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.ImageUrlBuilder;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.listview.BaseListAdapter;
import com.bririrex.app.ui.widget.listview.ListDataListener;

import java.util.Date;
import java.util.List;

/**
 * List adapter for the hot resfrags of PaiUListActivity.
 */
class ResfragListAdapter extends BaseListAdapter {
	final PaiUListActivity activity;

	public ResfragListAdapter(PaiUListActivity activity, Context context, ListDataListener listener, List data) {
		super(context, listener, data);
		this.activity = activity;
	}

	@Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return activity.hotResfrags == null ? 0 : activity.hotResfrags.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.hotResfrags == null ? null : activity.hotResfrags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ResfragViewHolder holder;
        // Only new rows are set up; a recycled row reuses the holder in its tag, with listeners
        // and layout already in place.
        if (convertView == null) {
            holder = new ResfragViewHolder(activity);
            convertView = View.inflate(activity.getBaseContext(), R.layout.insight_resfragment_item, null);
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.avatar_icon);
            holder.avatarView.setDefaultImageResId(R.drawable.avatar);
            holder.nicknameText = (EmojiconTextView) convertView.findViewById(R.id.nickname_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
            holder.locationText = (TextView) convertView.findViewById(R.id.location_text);
            holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.cover_image);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
            holder.deleteButton = convertView.findViewById(R.id.del_btn);
            holder.moreButton = convertView.findViewById(R.id.title_more);

            // cover image fills the screen width at 16:9
            ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
            // E.g. a width of 1080 pixels gives a height of 1080 * 9 / 16 = 607 after integer
            // division.
            int width = activity.screenMetrics.widthPixels;
            if (lp == null) {
                // LinearLayout.LayoutParams is created when the view has none yet.
                lp = new LinearLayout.LayoutParams(width, width * 9 / 16);
            } else {
                lp.width = width;
                lp.height = width * 9 / 16;
            }
            holder.coverImage.setLayoutParams(lp);

            holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.title_text);
            holder.descText = (EmojiconTextView) convertView.findViewById(R.id.desc_text);
            holder.favCountText = (TextView) convertView.findViewById(R.id.up_text);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.down_text);

            convertView.setTag(holder);

            // Each clickable view gets the same holder as tag, which ItemClickListener casts back
            // to ResfragViewHolder to read the position.
            View v = convertView.findViewById(R.id.bottombar);
            v.setOnClickListener(activity.clickListener);
            v.setTag(holder);
            v = convertView.findViewById(R.id.detail_btn);
            v.setOnClickListener(activity.clickListener);
            v.setTag(holder);
            v = convertView.findViewById(R.id.share_btn);
            v.setOnClickListener(activity.clickListener);
            v.setTag(holder);
            holder.moreButton.setOnClickListener(activity.clickListener);
            holder.moreButton.setTag(holder);
            holder.deleteButton.setOnClickListener(activity.clickListener);
            holder.deleteButton.setTag(holder);
            holder.avatarView.setOnClickListener(activity.clickListener);
            holder.avatarView.setTag(holder);
            holder.coverImage.setOnClickListener(activity.clickListener);
            holder.coverImage.setTag(holder);
            // Each row is added to activity.boundViews once, when it is inflated; recycled rows
            // are not added again.
            activity.boundViews.add(convertView);
        } else {
            holder = (ResfragViewHolder) convertView.getTag();
        }

        // Set on every bind because recycling gives the view a new item.
        holder.position = position;
        final Resfrag resfrag = activity.hotResfrags.get(position);

        // resfrag.user is dereferenced here, so every hot item needs a user.
        holder.avatarView.setImageUrl(resfrag.user.coverPath, activity.imageLoader);
        holder.nicknameText.setString(CommonUtils.maskPhoneNumber(resfrag.user.nickName));
        holder.dateText.setText(DateFormatter.format(new Date(resfrag.commitDate)));
        holder.locationText.setText(StringUtils.isEmpty(resfrag.location) ? "" : resfrag.location);
        final User operater = SdkContext.getInstance().userManager.getUser();
        // Delete shows only when the logged-on current user equals the item's user; visibility is
        // set both ways so a recycled row does not keep the previous state.
        if (operater != null && resfrag.user.equals(operater) && operater.isLogon) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

		// The parent's width and height go into topOffset and hotOffset while either is 0; the
		// same values are used by HotListAdapter and sent with detail launches.
		if (activity.topOffset == 0 || activity.hotOffset == 0) {
			activity.topOffset = parent.getWidth();
			activity.hotOffset = parent.getHeight();
        }
		// A null URL clears a recycled row's image when the item has no usable first resobj.
		if (resfrag.resobjs.size() > 0 && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)) {
			String url = ImageUrlBuilder.build(resfrag.resobjs.get(0).remotePath, activity.topOffset, activity.hotOffset);
			holder.coverImage.setImageUrl(url, activity.imageLoader);
        } else {
			holder.coverImage.setImageUrl(null, activity.imageLoader);
        }

        // The icon is set both ways so a recycled row does not keep the previous item's state.
        if (resfrag.isFavByMe) {
            holder.favIcon.setImageResource(R.drawable.ic_action_fav_pressed);
        } else {
            holder.favIcon.setImageResource(R.drawable.ic_action_fav_normal);
        }

		// The title shows the resobj count, e.g. a title "Trip" with 3 resobjs becomes "Trip(3)".
		holder.titleText.setString(resfrag.title + "(" + resfrag.resobjs.size()
                + ")");
        holder.descText.setString(resfrag.des);
        holder.favCountText.setText(String.valueOf(resfrag.favCount));
        holder.commentCountText.setText(String.valueOf(resfrag.commentCount));
        return convertView;
    }
}
