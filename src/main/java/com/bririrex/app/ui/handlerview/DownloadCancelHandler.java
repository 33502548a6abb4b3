/*
 * Resets a download cell after its download is cancelled. It hides the progress view, restores the
 * download label with zero progress, and shows a short toast built from the
 * str_video_download_cancel pattern.
 */
package com.bririrex.app.ui.handlerview;

import java.text.MessageFormat;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class DownloadCancelHandler implements ViewHolderAction {

    final VideoDownLockView videoView;

    DownloadCancelHandler(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void apply(DownloadViewHolder vh) {
        vh.progressView.setVisibility(View.GONE);
        vh.progressView.setText(VideoDownLockView.callGetStringSafe(videoView, R.string.str_download_bt));
        vh.progressView.setProgress(0);

        // 显示提示
        String line = MessageFormat.format(VideoDownLockView.callGetStringSafe(videoView, R.string.str_video_download_cancel),
                vh.item.fileName);
        // vh.item.fileName is the only MessageFormat argument, so it fills placeholder {0} of the
        // pattern.
        ToastUtils.makeText(videoView.context, line, Toast.LENGTH_SHORT).show();
    }
}
