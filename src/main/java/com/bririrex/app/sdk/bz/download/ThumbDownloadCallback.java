/*
 * Acts as the download listener for thumbnails; its only effect on state is storing the reported
 * total size in the owning ThumbDownloadThread's expectedSize, which the thread checks against the
 * saved file. Errors and saves are only logged, stop is ignored and onProgress always returns
 * false.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Description: 缩略图下载监听器
 * </p>
 */
class ThumbDownloadCallback implements DownloadListener {

    /** 拥有者 */
    final ThumbDownloadThread owner;
    
    /** 构造器 */
    ThumbDownloadCallback(ThumbDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final long totalSize) {
        this.owner.expectedSize = totalSize;
    }

    @Override
    public void onError(DownloadError error) {
        Logger.error("ResDownloadHandler", error);
    }

    @Override
    public void onFileSaved(String filePath) {
        Logger.info("ResDownloadHandler", "onFinish " + filePath);
    }

    @Override
    public void onDownloadFinished(String result) {
    }

    @Override
    public boolean onProgress(long completedSize) {
        return false;
    }
}
