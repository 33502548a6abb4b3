/*
 * Turns the SDK transfer listener's callbacks into handler messages for SlideAboutActivity. Start
 * creates a fresh DownloadTaskInfo and clears isRetry. Progress stores the byte count and posts
 * 258, completion posts 259, and errors post 260.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.sdk.utils.Logger;

class DownloadCallback implements UploadListener {
    final SlideAboutActivity activity;

    DownloadCallback(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        activity.activityHandler.sendEmptyMessage(260);

        if (e != null) {
            Logger.error("SlideAboutActivity", e);
        }
    }

    @Override
    public void onFileUploaded(String localFilePath) {
        activity.activityHandler.sendEmptyMessage(259);
    }

    @Override
    public void onProgress(long transferSize) {
        // The size is written before 258 is posted so the handler reads the new value. This
        // requires onStart to have created downloadTask.
        activity.downloadTask.downloadedSize = transferSize;
        activity.activityHandler.sendEmptyMessage(258);
    }

    @Override
    public void onStart(long totalSize) {
        activity.downloadTask = new DownloadTaskInfo();
        activity.downloadTask.totalSize = totalSize;
        activity.isRetry = false;
        // ActivityHandler has no case for 257, so this message falls through to default there.
        activity.activityHandler.sendEmptyMessage(257);
    }

}
