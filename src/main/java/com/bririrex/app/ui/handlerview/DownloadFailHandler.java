/*
 * Resets a download cell after a failed download. It hides both the downloaded icon and the
 * progress view, restores the download label with zero progress, and toasts the
 * str_video_download_fail pattern with the file name as its argument.
 */
package com.bririrex.app.ui.handlerview;

import java.text.MessageFormat;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class DownloadFailHandler implements ViewHolderAction {

    final VideoDownLockView videoView;

    DownloadFailHandler(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void apply(DownloadViewHolder vh) {
        // Unlike the cancel path, this also hides the downloaded icon, leaving the cell in its
        // not-downloaded state.
        vh.downloadedIcon.setVisibility(View.GONE);
        vh.progressView.setVisibility(View.GONE);
        vh.progressView.setText(VideoDownLockView.callGetStringSafe(videoView, R.string.str_download_bt));
        vh.progressView.setProgress(0);

        // 显示失败提示
        String line = MessageFormat.format(VideoDownLockView.callGetStringSafe(videoView, R.string.str_video_download_fail), vh.item.fileName);
        ToastUtils.makeText(videoView.context, line, Toast.LENGTH_SHORT).show();
    }
}
