/*
 * Decodes a cached thumbnail off the UI thread for a row of either adapter and puts it into the
 * row's image view. Each constructor takes a snapshot of the row's position and media item.
 * doInBackground makes sure the thumbnail file exists and decodes it. onPostExecute drops the
 * result if the holder was rebound in the meantime; otherwise it shows the bitmap or a default
 * icon.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.MediaItem;

import java.io.File;

/**
 * 相册分组封面缩略图异步加载任务: decodes the thumbnail of the group's cover item into the row
 * (also the video rows of VideoDownLockView).
 */
class ThumbnailLoadTask extends AsyncTask<Object, Object, Bitmap> {
	final BaseAdapter adapter;
	final ImageView thumbView;
	int position;
	MediaItem cover;
	private AlbumPhotoViewHolder albumHolder;
	private DownloadViewHolder downloadHolder;

	ThumbnailLoadTask(AlbumPhotosAdapter adapter, AlbumPhotoViewHolder holder) {
		this.adapter = adapter;
		this.thumbView = holder.thumbView;
		this.albumHolder = holder;
		// The holder may be bound to another group before the task runs, so these are taken now.
		position = holder.position;
		cover = holder.group.defaultEntry;
	}

	ThumbnailLoadTask(VideoListAdapter adapter, DownloadViewHolder holder) {
		this.adapter = adapter;
		this.thumbView = holder.thumbnail;
		this.downloadHolder = holder;
		position = holder.position;
		cover = holder.item;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap bitmap = null;
		try {
			// Skips the work when there is no item or the row is past the adapter's current count,
			// which leaves bitmap null.
			if (cover != null && position < adapter.getCount()) {
				cover.ensureThumbnail();
				if (new File(cover.cacheImageUrl).exists()) {
					bitmap = BitmapFactory.decodeFile(cover.cacheImageUrl);
				}
			}
		} catch (OutOfMemoryError e) {// 内存溢出
			// On running out of memory the result stays null, so the default icon is shown.
			System.gc();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (isRebound()) {
			return;
		}
		if (result != null) {
			thumbView.setImageBitmap(result);
		} else {
			thumbView.setImageResource(R.drawable.icon_album_default);
		}
	}

	private boolean isRebound() {
		if (albumHolder != null) {
			// Compares by identity, so the same row now showing a different cover object counts as
			// rebound.
			return albumHolder.position != position || albumHolder.group.defaultEntry != cover;
		}
		return downloadHolder.position != position || downloadHolder.item != cover;
	}
}
