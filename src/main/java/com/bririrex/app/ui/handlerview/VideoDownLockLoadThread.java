/*
 * Background thread that loads the download state of local files for the current device and then
 * posts a list refresh through the view's handler. Any exception is logged, and no refresh is
 * posted.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.utils.Logger;

class VideoDownLockLoadThread extends Thread {
    final VideoDownLockView videoView;

    VideoDownLockLoadThread(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void run() {
        // 查找本地文件的下载情况
        try {
            videoView.downloadManager.loadFiles(videoView.cameraManager.getCurrentDevice());
            // Posting through the handler makes refreshList run on the handler's thread rather
            // than on this worker thread.
            videoView.handler.post(new VideoDownLockRefreshRunnable(this));
        }
        catch (Exception e) {
            Logger.error("VideoDownLockView", e);
        }
    }
}
