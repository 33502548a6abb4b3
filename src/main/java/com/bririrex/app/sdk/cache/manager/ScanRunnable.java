/*
 * Background job started by LocalMediaManager.init that reconciles local media with the database
 * and then tidies the thumbnail cache. It starts the manager's ThumbnailCreator, lists the
 * thumbnail directory, runs syncLocalFiles and queues the videos that still lack a thumbnail. It
 * then refreshes the manager's tasks and finally deletes listed thumbnails that no live record
 * claims.
 */
package com.bririrex.app.sdk.cache.manager;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.download.MediaTask;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.thumbnail.ThumbnailCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

class ScanRunnable implements Runnable {
    final LocalMediaManager    mgr;

    ScanRunnable(LocalMediaManager cacheManager) {
        mgr = cacheManager;
    }
    
    @Override
    public void run() {
        // Created and assigned on this thread, so mgr.cacheCleaner stays null until the scan
        // starts.
        mgr.cacheCleaner = new ThumbnailCreator(mgr.context);
        mgr.cacheCleaner.start();

        // 清理本地存储的缓存图片
        File thumbDir = new File(SdkConfig.thumbDir);
        // The listing is taken before the sync, so thumbnails written during this scan are never
        // deletion candidates below.
        File[] array = null;
        if (thumbDir.exists()) {
            array = thumbDir.listFiles();
        }

        // 本地文件和数据库同步
        HashMap<String, MediaItem> videoMap = new HashMap<String, MediaItem>();
        HashMap<String, MediaItem> imageMap = new HashMap<String, MediaItem>();
        mgr.syncLocalFiles(videoMap, imageMap);
        // 重新生成缩略图
        ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
        for (Entry<String, MediaItem> entry : videoMap.entrySet()) {
            VideoItem item = (VideoItem) entry.getValue();
            // 视频文件已经标识删除，不用再重新生成缩略图
            if (!item.deleted && !(new File(item.cacheImageUrl).exists())) {
                videoList.add(item);
            }
        }
        mgr.cacheCleaner.addJobs(videoList);

        for (MediaTask task : mgr.tasks) {
            task.refresh();
        }

        if (array != null && array.length > 0) {
            int len = array.length;
            for (int k = 0; k < len; k++) {
                File file = array[k];
                if (file.isFile() && file.exists()) {
                    try {
                        String name = file.getName();
                        // Takes characters 2 to 15, the 14 digits after a one-letter prefix and an
                        // underscore. The file is kept when either DAO lookup returns a record not
                        // marked deleted; otherwise it is deleted. A name shorter than 16
                        // characters throws, the exception is logged, and the file stays.
                        String path = name.substring(2, 16); // 文件名中的时间戳
                        VideoItem item = mgr.videoDao.findLikePath(path);
                        if (item != null && !item.deleted) {
                            continue;
                        }
                        ImageItem image = mgr.imageDao.searchByFilePath(path);
                        if (image != null && !image.deleted) {
                            continue;
                        }
                        file.delete();
                    } catch (Exception e) {
                        Logger.warn(mgr.TAG, "", e);
                    }
                }
            }
        }
    }

}
