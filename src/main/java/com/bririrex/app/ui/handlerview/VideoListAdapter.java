/*
 * Binds its VideoDownLockView's displayList to list rows. getView builds or reuses a
 * DownloadViewHolder and registers each new holder in the view's viewHolders so download callbacks
 * can find it. It wires the row's buttons to the owning view's onClick, with the holder as tag.
 * Each bind sets the time labels, button visibility from lock and download state, and the progress
 * wheel, then starts a thumbnail load.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.Date;

class VideoListAdapter extends BaseAdapter {
	final VideoDownLockView	view;

	
	VideoListAdapter(final VideoDownLockView view) {
		this.view = view;
	}

	
	public VideoItem getVideo(final int position) {
		return this.view.displayList.get(position);
	}


	@Override
	public int getCount() {
		return this.view.displayList.size();
	}


	@Override
	public Object getItem(final int position) {
		return getVideo(position);
	}


	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift when rows move.
		return position;
	}


	@Override
	public View getView(final int position, View v, final ViewGroup container) {

		DownloadViewHolder holder;
		if (null == v) {
			v = View.inflate(this.view.context, R.layout.mod_view_download_video_item, null);

			holder = new DownloadViewHolder();
			holder.thumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);
			holder.progressView = (ProgressWheel) v.findViewById(R.id.download_progress_view);
			holder.downloadedIcon = (ImageView) v.findViewById(R.id.iv_downloaded);
			holder.startTimeText = (TextView) v.findViewById(R.id.tv_start_time);
			holder.endTimeText = (TextView) v.findViewById(R.id.tv_end_time);
			holder.syncButton = (ImageView) v.findViewById(R.id.btn_video_lock_sync);
			holder.deleteButton = (ImageView) v.findViewById(R.id.video_lock_btn_delete_file);
			// The holder is stored as the tag of each clickable child so VideoDownLockView.onClick
			// can find the row's item.
			holder.syncButton.setTag(holder);
			holder.syncButton.setOnClickListener(VideoListAdapter.this.view);
			holder.deleteButton.setTag(holder);
			holder.deleteButton.setOnClickListener(VideoListAdapter.this.view);
			
			// 预览图
			View btnV2 = v.findViewById(R.id.video_lock_rl);
			btnV2.setTag(holder);
			btnV2.setOnClickListener(VideoListAdapter.this.view);
			
			v.setTag(holder);
			// Only newly inflated holders are added; recycled ones are already registered and just
			// get their item replaced below.
			this.view.viewHolders.add(holder);
		} else {
			holder = (DownloadViewHolder) v.getTag();
		}

		VideoItem item = this.view.displayList.get(position);
		boolean downloaded = VideoDownLockView.callIsDownloaded(this.view, item);

		holder.position = position;
		holder.item = item;
		holder.startTimeText.setText(DateFormatter.formatTime(new Date(item.createTime)));
		// The end label is createTime plus durationMs.
		holder.endTimeText.setText(DateFormatter.formatTime(new Date(item.createTime+item.durationMs)));
		
		// Unlocked rows hide sync and show delete only while not downloaded; locked rows show sync
		// and hide delete.
		if (!this.view.downloadManager.isLocked(item)) {
			holder.syncButton.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(downloaded?View.INVISIBLE:View.VISIBLE);
		}else{
			holder.syncButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		if (downloaded) {
			holder.progressView.setVisibility(View.GONE);
			holder.progressView.setText(VideoDownLockView.callGetStringSafe(this.view, R.string.zero_progress));
			holder.progressView.setProgress(0);
		} else if (item.checked) {
			holder.progressView.setVisibility(View.VISIBLE);
			// Progress comes only from the cache's task whose local file equals this item's path;
			// other checked rows show zero.
			DownloadTaskInfo downInfo = this.view.fileCache.getDownloadInfo(true);
			if (downInfo == null || !downInfo.localFile.equals(item.localUrl)) {
				holder.progressView.setText(VideoDownLockView.callGetStringSafe(this.view, R.string.zero_progress));
				holder.progressView.setProgress(0);
			}else {
				int progress = downInfo.getProgress();
				holder.progressView.setText(progress + "%");
				// The percent is converted to wheel degrees, for example 25 becomes 25 * 360 / 100
				// = 90.
				holder.progressView.setProgress(progress * 360 / 100);
			}
		}else {
			holder.progressView.setVisibility(View.GONE);
			holder.progressView.setText(VideoDownLockView.callGetStringSafe(this.view, R.string.zero_progress));
			holder.progressView.setProgress(0);
		}
		holder.downloadedIcon.setVisibility(downloaded?View.VISIBLE:View.GONE);
		// A thumbnail load starts on every bind, including for recycled rows.
		TaskExecutor.execute(new ThumbnailLoadTask(this, holder));

		return v;
	}

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
