/*
 * Starts one video download in the background. It marks the item as pinned and asks
 * downloadManager to start the download for the current device. Back on the UI thread it either
 * refreshes the list and toasts str_video_down_queue, or toasts str_video_down_fail.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.ui.util.ToastUtils;

 class VideoDownloadTask extends AsyncTask<Object, Object, Boolean> {

    final VideoDownLockView videoView;
    final VideoItem item;

    VideoDownloadTask(VideoDownLockView view, VideoItem videoItem) {
        videoView = view;
        item = videoItem;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // pinned is set before startDownload is called, so it stays set even if the start fails.
        item.pinned = true;
        return videoView.downloadManager.startDownload(videoView.cameraManager.getCurrentDevice(), item);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadResult(result);
    }

    /**
     * This is called from onPostExecute, so the list refresh and the toasts run on the UI thread.
     */
    protected void onDownloadResult(Boolean result) {
        if (result) {
            videoView.refreshList();
            ToastUtils.makeText(videoView.context, R.string.str_video_down_queue, Toast.LENGTH_SHORT).show();
        }
        else {
            ToastUtils.makeText(videoView.context, R.string.str_video_down_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
