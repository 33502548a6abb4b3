package com.bririrex.app.ui.handlerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.MediaItem;

import java.io.File;

/**
 * 相册分组封面缩略图异步加载任务: decodes the thumbnail of the group's cover item into the row.
 */
class ThumbnailLoadTask extends AsyncTask<Object, Object, Bitmap> {
	final AlbumPhotosAdapter adapter;
	final AlbumPhotoViewHolder holder;
	int position;
	MediaItem cover;

	ThumbnailLoadTask(AlbumPhotosAdapter adapter, AlbumPhotoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		// The holder may be bound to another group before the task runs, so these are taken now.
		position = holder.position;
		cover = holder.group.defaultEntry;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap bitmap = null;
		try {
			if (cover != null && position < adapter.getCount()) {
				cover.ensureThumbnail();
				if (new File(cover.cacheImageUrl).exists()) {
					bitmap = BitmapFactory.decodeFile(cover.cacheImageUrl);
				}
			}
		} catch (OutOfMemoryError e) {// 内存溢出
			System.gc();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			holder.thumbView.setImageBitmap(result);
		} else {
			holder.thumbView.setImageResource(R.drawable.icon_album_default);
		}
	}
}
