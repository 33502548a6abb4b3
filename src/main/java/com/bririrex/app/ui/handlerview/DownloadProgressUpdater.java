/*
 * Applies one DownloadTaskInfo snapshot to a download cell. It shows the progress view if it is
 * hidden, labels it with the percentage when the total size is known, and sets its progress.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;

class DownloadProgressUpdater implements ViewHolderAction {

    final VideoDownLockView videoView;
    final DownloadTaskInfo task;

    DownloadProgressUpdater(VideoDownLockView view, DownloadTaskInfo downloadTask) {
        videoView = view;
        task = downloadTask;
    }

    @Override
    public void apply(DownloadViewHolder vh) {
        if (vh.progressView.getVisibility() != View.VISIBLE) {
            vh.progressView.setVisibility(View.VISIBLE);
        }

        int percent = task.getProgress();
        // A negative totalSize means the size is unknown, so the download label is shown instead
        // of a percentage.
        if (task.totalSize >= 0) {
            vh.progressView.setText(percent + "%");
        }
        else {
            vh.progressView.setText(VideoDownLockView.callGetStringSafe(videoView, R.string.str_download_bt));
        }
        // Progress is given in degrees of a circle. For example, 50% gives 50 * 360 / 100 = 180,
        // and 33% gives 118 because the integer division comes after the multiplication.
        vh.progressView.setProgress(percent * 360 / 100);
    }
}
