/*
 * Drains the owner's superVideoQueue on its own thread. It marks downloading as active, loads
 * cache info from the current config and sets the pending flag. It then downloads the queue head,
 * tagged with the cached album id, until the queue empties or videoThreadRunning is cleared.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.cache.entity.VideoItem;

/**
 * Description: 视频队列下载线程
 * </p>
 */
class PendingDownloadThread extends Thread {

    /** 拥有者 */
    final ResDownloadHandler owner;

    /** 构造器 */
    PendingDownloadThread(ResDownloadHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onDownloadChanged(true);
        owner.loadCacheInfo(owner.resConfig);
        owner.setDownloadPending(true);
        VideoItem entry;
        while (!owner.superVideoQueue.isEmpty()) {
            synchronized (owner.queueLock) {
                // The head is read but not removed here, so the loop only advances when
                // downloadVideo or its callbacks take the entry off the queue.
                entry = owner.superVideoQueue.isEmpty() ? null : (VideoItem) owner.superVideoQueue.get(0);
                if(entry!=null)entry.albumId = owner.cacheInfo.id;
            }
            
            owner.downloadVideo(entry);
            if (!owner.videoThreadRunning) {
                break;
            }
        }
        owner.videoThreadRunning = false;
        owner.onDownloadChanged(owner.isDownloading());
    }
}
