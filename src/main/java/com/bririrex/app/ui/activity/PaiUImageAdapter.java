/*
 * Feeds the current post's images to the detail screen's image flow, one NetworkImageView per
 * item. Each image loads from a URL built for a cached width and height. A missing post or image
 * list reads as empty. Image views share the activity's click listener with their holder as tag,
 * which PaiUDetailClickListener handles under pui_img_item.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.ImageUrlBuilder;

public class PaiUImageAdapter extends BaseAdapter {
	final PaiUDetailActivity activity;

	public PaiUImageAdapter(PaiUDetailActivity paiUDetailActivity) {
		super();
		this.activity = paiUDetailActivity;
	}

	@Override
	public int getCount() {
		return this.activity.resfrag == null || this.activity.resfrag.resobjs == null ? 0 : this.activity.resfrag.resobjs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.resfrag == null || this.activity.resfrag.resobjs == null ? null : this.activity.resfrag.resobjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		PaiUImageViewHolder holder;
		if(convertview == null) {
			holder = new PaiUImageViewHolder(this.activity);
			convertview = View.inflate(this.activity.getBaseContext(), R.layout.paiu_image_item, null);
			holder.image = (NetworkImageView) convertview.findViewById(R.id.pui_img_item);
			holder.image.setOnClickListener(this.activity.clickListener);
			holder.image.setTag(holder);
			convertview.setTag(holder);
		} else {
			holder = (PaiUImageViewHolder) convertview.getTag();
		}

		Resfrag resfrag = this.activity.resfrag;
		// the image size is taken from the first laid-out parent and reused
		if(this.activity.resCacheWidth == 0 || this.activity.resCacheHeight == 0) {
			this.activity.resCacheWidth = parent.getWidth();
			this.activity.resCacheHeight = parent.getHeight();
		}

		// getView is only reached for positions below getCount, which is 0 without a post, so
		// resfrag and its resobjs are non-null here.
		holder.image.setImageUrl(ImageUrlBuilder.build(resfrag.resobjs.get(position).remotePath, this.activity.resCacheWidth, this.activity.resCacheHeight), this.activity.imageLoader);
		holder.position = position;
		return convertview;
	}
}
