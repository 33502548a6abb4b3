/*
 * Drains the owner's shared image queue, always taking its head, while automatic download is
 * allowed.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.ImageItem;

/**
 * Description: 图片队列自动下载线程 (VideoQueueThread 的图片版)
 */
class ImageQueueThread extends Thread {

    final ResDownloadHandler owner;

    ImageQueueThread(ResDownloadHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checked before each item: an empty queue, auto download on Wi-Fi turned off, or
        // canDownloadRemote returning false ends the thread.
        while (!owner.imageQueue.isEmpty() && SdkContext.getInstance().config.config.autoDownOnWifi && owner.canDownloadRemote()) {
            ImageItem file;
            synchronized (owner.queueLock) {
                file = owner.imageQueue.isEmpty() ? null : (ImageItem) owner.imageQueue.get(0);
            }
            // 下载完成或多次失败后由 removeByPathAll 移出队列
            owner.downloadImage(file);
        }
        // Reached once the loop ends, marking the worker as stopped for the owner.
        owner.autoImageRunning = false;
    }
}
