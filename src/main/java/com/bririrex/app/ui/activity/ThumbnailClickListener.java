package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

/** 点击抓拍缩略图: opens the snapshot (the path is the view's tag, see showThumbnail) in the image viewer. */
class ThumbnailClickListener implements View.OnClickListener {

	final AbsPlayerActivity activity;

	ThumbnailClickListener(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("imgs_extr", new String[] { (String) v.getTag() });
		intent.putExtra("img_pos", 0);
		activity.startActivity(intent);
	}
}
