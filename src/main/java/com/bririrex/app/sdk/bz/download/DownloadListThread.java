/*
 * Downloads a given list of media items in order, one at a time, on its own thread.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;

import java.util.List;

/**
 * Description: 下载指定文件列表的线程, 逐个下载其中的视频与图片
 */
class DownloadListThread extends Thread {

    final ResDownloadHandler owner;

    final List<MediaItem> items;

    DownloadListThread(ResDownloadHandler owner, List<MediaItem> items) {
        super("download_list_thread");
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        for (MediaItem item : items) {
            // isVideo picks the cast: an item that reports video must be a VideoItem and any other
            // item an ImageItem, or a ClassCastException ends the thread.
            if (item.isVideo()) {
                owner.downloadVideo((VideoItem) item);
            } else {
                owner.downloadImage((ImageItem) item);
            }
        }
    }
}
