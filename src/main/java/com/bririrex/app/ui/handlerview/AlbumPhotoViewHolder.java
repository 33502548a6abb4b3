package com.bririrex.app.ui.handlerview;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.cache.entity.MediaGroup;

/** 相册分组条目的视图缓存: the views of one grid row and the group bound to it. */
class AlbumPhotoViewHolder {
	final AlbumPhotosModeView photosView;
	ImageView thumbView;
	ImageView iconView;
	ImageView checkView;
	TextView titleView;
	TextView countView;
	int position;
	MediaGroup group;

	AlbumPhotoViewHolder(AlbumPhotosModeView view) {
		photosView = view;
	}
}
