/*
 * Builds the media groups shown for local resources by querying the image, video and album tables
 * of the local media manager. collectEntries refills the shared items list in a fixed order:
 * favourites (-40), file type 0 (-30, left out for some device types), one group per album that
 * has media, all images (-10) and finished videos (-20). The fixed groups are added even when
 * empty, with no cover or count, while albums without media are skipped. queryEntry builds the
 * same kind of group for a single device's first album.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.update.DeviceChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 汇总本地资源的分组条目列表
 * </p>
 */
public class ResFileList extends MediaTask {

    public Object lock = new Object();
    /** 结果条目列表 */
    private List<MediaGroup> items;
    /** 数据缓存管理器 */
    private LocalMediaManager cache;

    /** 构造器 */
    public ResFileList(LocalMediaManager cache) {
        this.cache = cache;
        initList();
    }

    /** 获取指定设备的当前条目 */
    public MediaGroup queryEntry(Device device) {
        // Albums are matched by the device's bssid and only the first result is used; when no
        // album matches, null is returned.
        List<Album> albums = this.cache.albumDao.queryByDeviceName(device.bssid);
        if (albums.isEmpty()) {
            return null;
        }
        
        Album album = albums.get(0);
        // When the album has neither images nor videos, this group comes back with no id or cover
        // rather than null.
        MediaGroup entry = new MediaGroup();
        
        // An image cover wins when one exists, and then the count adds videos and images, e.g. 3
        // videos and 5 images give 8.
        ImageItem image = cache.imageDao.queryLatestByAlbumId(album.id);
        if(image!=null) {
            entry.id = album.id;
            entry.defaultEntry = image;
            int count = cache.videoDao.countByAlbum(album.id);
            count += cache.imageDao.countByAlbum(album.id);
            entry.count = count;
        } else {
            // Without an image, a video cover is used and only videos are counted.
            VideoItem video = cache.videoDao.findLatestByAlbum(album.id);
            if(video!=null) {
                entry.id = album.id;
                entry.defaultEntry = video;
                int count = cache.videoDao.countByAlbum(album.id);
                entry.count = count;
            }
        }
        
        return entry;
    }

    /** 重置状态 */
    @Override
    public synchronized void reset() {
        // Resetting only posts an event through the cache; the items list is left as it is.
        this.cache.postEvent(197121, null);
    }

    public void initList() {
        this.items = new ArrayList<MediaGroup>();
    }

    /**
     * 收集所有分组条目
     */
    public List<MediaGroup> collectEntries() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes under whoever holds it.
        items.clear();

        // 增加一个新增key
        {
            MediaItem image = cache.imageDao.queryLatestFave(true);
            VideoItem video = cache.videoDao.findLatestFavorite(true);
            // The cover prefers the newest favourite image over the video, and the count sums
            // favourite images and favourite videos.
            if (image != null || video != null) {
                MediaGroup entry = new MediaGroup();
                entry.id = -40;
                entry.defaultEntry = image!=null ? image : video;
                entry.count = cache.imageDao.countFave(true);
                entry.count += cache.videoDao.countFavorites(true);
                this.items.add(entry);
            } else {
                MediaGroup entry = new MediaGroup();
                entry.id = -40;
                items.add(entry);
            }
        }
        
        // 增加一个索引0的条目
        if (SdkConfig.deviceType != DeviceType.Custom_NE && !DeviceChecks.isCustomDevice()) {
            {
                // Reached only when the device type is not Custom_NE and the device is not a
                // custom one; otherwise the list has no -30 group.
                MediaItem image = cache.imageDao.queryLatestByFileType(0);
                VideoItem video = cache.videoDao.findLatestByFileType(0);
                if (image != null || video != null) {
                    MediaGroup entry = new MediaGroup();
                    entry.id = -30;
                    entry.defaultEntry = image != null ? image : video;
                    entry.count = cache.imageDao.countByFileType(0);
                    entry.count += cache.videoDao.countByFileType(0);
                    this.items.add(entry);
                } else {
                    MediaGroup entry = new MediaGroup();
                    entry.id = -30;
                    items.add(entry);
                }
            }
        }

        // Album groups follow in queryAll order, between the fixed groups at the front and the
        // image and video groups at the end.
        List<Album> albums = this.cache.albumDao.queryAll();
        for(Album album : albums) {
            ImageItem image = cache.imageDao.queryLatestByAlbumId(album.id);
            if(image!=null) {
                MediaGroup entry = new MediaGroup();
                entry.id = album.id;
                entry.defaultEntry = image;
                int count = cache.videoDao.countByAlbum(album.id);
                count += cache.imageDao.countByAlbum(album.id);
                entry.count = count;
                this.items.add(entry);
            } else {
                VideoItem video = cache.videoDao.findLatestByAlbum(album.id);
                if(video!=null) {
                    MediaGroup entry = new MediaGroup();
                    entry.id = album.id;
                    entry.defaultEntry = video;
                    entry.count = cache.videoDao.countByAlbum(album.id);
                    this.items.add(entry);
                }
            }
        }
        
        // 增加一个图片key
        {
            // The all-images group counts undeleted images, while the video group below counts
            // finished videos only.
            ImageItem image = cache.imageDao.queryLatest();
            if (image != null) {
                MediaGroup entry = new MediaGroup();
                entry.id = -10;
                entry.defaultEntry = image;
                entry.count = cache.imageDao.countUndeleted();
                this.items.add(entry);
            } else {
                MediaGroup entry = new MediaGroup();
                entry.id = -10;
                items.add(entry);
            }
        }

        // 增加一个视频key
        {
            VideoItem video = cache.videoDao.findLatestFinished();
            if (video != null) {
                MediaGroup entry = new MediaGroup();
                entry.id = -20;
                entry.defaultEntry = video;
                entry.count = cache.videoDao.countFinished();
                this.items.add(entry);
            } else {
                MediaGroup entry = new MediaGroup();
                entry.id = -20;
                items.add(entry);
            }
        }

        return this.items;
    }
}
