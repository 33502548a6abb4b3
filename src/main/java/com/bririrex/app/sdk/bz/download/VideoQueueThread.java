/*
 * Feeds the owner's videoQueue to downloadVideo one head entry at a time. It keeps going while the
 * queue is non-empty, autoDownOnWifi is set in the SDK config and the owner allows remote
 * downloads, polling every 2 seconds while another video is running. On exit it clears
 * autoVideoRunning.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.DateFormatter;

/**
 * Description: 视频线程
 * </p>
 */
class VideoQueueThread extends Thread {

    /** 拥有者 */
    final ResDownloadHandler owner;

    /** 构造器 */
    VideoQueueThread(ResDownloadHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!owner.videoQueue.isEmpty() && SdkContext.getInstance().config.config.autoDownOnWifi && owner.canDownloadRemote()) {
            if (owner.isVideoRunning()) {
                DateFormatter.sleep(2000L);
                continue;
            }
            VideoItem file;
            synchronized (owner.queueLock) {
                // The head is read without removal, so progress depends on downloadVideo or its
                // callbacks taking the entry off the queue.
                file = owner.videoQueue.isEmpty() ? null : (VideoItem) owner.videoQueue.get(0);
            }
            owner.downloadVideo(file);

            Thread.yield();
        }

        owner.autoVideoRunning = false;
    }
}
