/*
 * Supplies row views for activity.topResfrags: each row shows the first resobj's image and a
 * title, with the image view tagged with its HotViewHolder and clicks routed to
 * activity.clickListener. The holder's position tells the click handler which top item was tapped.
 * The image size used in the URL is taken from the parent's size whenever a row is bound while
 * either stored dimension is 0.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.ImageUrlBuilder;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

/**
 * Adapter for the top resfrags of PaiUListActivity.
 */
public class HotListAdapter extends BaseAdapter {
	final PaiUListActivity activity;

	public HotListAdapter(PaiUListActivity activity) {
		this.activity = activity;
	}

	@Override
    public int getCount()
    {
        // topResfrags is read directly, so it must not be null when the list queries the adapter.
        return activity.topResfrags.size();
    }

    public Object getItem(int position)
    {
        return activity.topResfrags.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HotViewHolder holder;
        // Inflation and listener setup happen only for new rows; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null)
        {
            holder = new HotViewHolder(activity);
            convertView = View.inflate(activity.getBaseContext(), R.layout.insight_hotlist_item, null);
            // The image has the id topbar, which ItemClickListener treats as a top item and casts
            // its tag to HotViewHolder.
            holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.topbar);
            holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.hotlist_title_text);
			holder.coverImage.setOnClickListener(activity.clickListener);
            holder.coverImage.setTag(holder);
            convertView.setTag(holder);
        } else
        {
            holder = (HotViewHolder) convertView.getTag();
        }

        // Updated on every bind because a recycled view may now show a different item.
        holder.position = position;
        final Resfrag resfrag = activity.topResfrags.get(position);
        // The nickname is passed through CommonUtils.maskPhoneNumber before being appended after
        // the title.
        holder.titleText.setString(resfrag.title + " @" + CommonUtils.maskPhoneNumber(resfrag.user.nickName));
        
		// topOffset receives the parent's width and hotOffset its height; they are taken again
		// while either is still 0, e.g. before the parent has been laid out.
		if (activity.topOffset == 0 || activity.hotOffset == 0) {
			activity.topOffset = parent.getWidth();
			activity.hotOffset = parent.getHeight();
        }
        // Without a first resobj with a remote path a null URL is set, so a recycled row does not
        // keep another item's image.
        if (resfrag.resobjs.size() > 0 && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)) {
			String url = ImageUrlBuilder.build(resfrag.resobjs.get(0).remotePath,
					activity.topOffset, activity.hotOffset);
			holder.coverImage.setImageUrl(url, activity.imageLoader);
        } else {
			holder.coverImage.setImageUrl(null, activity.imageLoader);
        }
        return convertView;
    }
}
