/*
 * Keeps the database records of local photos and videos in step with the files in the configured
 * directories, and provides the operations the app uses on them: favorites, the new flag, deletion
 * and adding downloaded photos to a per-device album. init builds the refresh tasks, moves records
 * and files from older root directories into the current ones, then starts a ScanRunnable thread
 * that calls syncLocalFiles and refreshes the tasks. Changes are stored through the three DAOs and
 * announced with notifyEvent. Device events reset or retarget the download handler.
 */
package com.bririrex.app.sdk.cache.manager;

import android.content.Context;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.video.dao.AlbumDao;
import com.bririrex.app.sdk.video.dao.ImageDao;
import com.bririrex.app.sdk.video.dao.VideoDao;
import com.bririrex.app.sdk.bz.download.AlbumTask;
import com.bririrex.app.sdk.bz.download.ImageRefreshTask;
import com.bririrex.app.sdk.bz.download.MediaTask;
import com.bririrex.app.sdk.bz.download.ResDownloadHandler;
import com.bririrex.app.sdk.bz.download.ResFileList;
import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.thumbnail.FrameLoader;
import com.bririrex.app.sdk.utils.thumbnail.ThumbnailCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalMediaManager extends BaseManager implements DeviceListener {
    /**
     * Refreshed after a scan and after each deletion; eventTask is not in this list, so it is
     * never refreshed along with these tasks.
     */
    public List<MediaTask> tasks;
    public ResFileList videoTask;
    public ImageRefreshTask imageTask;
    public AlbumTask albumTask;
    public ResDownloadHandler eventTask;
    public ThumbnailCreator cacheCleaner;
    /**
     * VideoItem.ensureThumbnail reaches this through the SDK context to find frame images for
     * video thumbnails.
     */
    public FrameLoader frameLoader = new FrameLoader();
	public Object lock = new Object();
    /**
     * Field initializers run after super(context) returns, so these DAOs receive whatever the base
     * constructor stored in context.
     */
    public AlbumDao albumDao = new AlbumDao(context);
    public VideoDao videoDao = new VideoDao(context);
    public ImageDao imageDao = new ImageDao(context);

    public LocalMediaManager(Context context) {
        super(context);
    }

    /**
     * 同步本地文件到数据库
     */
    void syncLocalFiles(HashMap<String, MediaItem> videoMap, HashMap<String, MediaItem> imageMap) {
        // Database rows keyed by their stored localUrl; a file on disk matches a row only when its
        // absolute path equals that string exactly. Both output maps start as copies of these
        // maps, then gain new files and lose removed ones.
        HashMap<String, MediaItem> dbVideoMap = new HashMap<String, MediaItem>();
        HashMap<String, MediaItem> dbImageMap = new HashMap<String, MediaItem>();
        List<VideoItem> videoList = videoDao.listAll();
        List<ImageItem> imageList = imageDao.queryAll();
        for (VideoItem videoItem : videoList) {
            dbVideoMap.put(videoItem.localUrl, videoItem);
        }
        for (ImageItem imageItem : imageList) {
            dbImageMap.put(imageItem.localUrl, imageItem);
        }

        videoMap.putAll(dbVideoMap);
        imageMap.putAll(dbImageMap);
        Set<String> videoFilePathSet = new HashSet<String>();
        Set<String> imageFilePathSet = new HashSet<String>();

        // 遍历本地文件，更新onDisk为true
        File[] videoLocalFiles = new File(SdkConfig.videoDir).listFiles();
        // listFiles returns null when the directory is missing or unreadable; then no video counts
        // as present, and every video row goes through the missing-file pass below.
        if (videoLocalFiles != null) {
            for (File file : videoLocalFiles) {
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    videoFilePathSet.add(filePath);
                    // A file without a row becomes a new item with a thumbnail and is inserted as
                    // on disk.
                    if (!dbVideoMap.containsKey(filePath)) {
                        VideoItem vi = new VideoItem(file);
                        vi.ensureThumbnail();
                        vi.onDisk = true;
                        videoMap.put(vi.localUrl, vi);
                        videoDao.insertVideo(vi);
                    }else {
                        VideoItem item = (VideoItem) dbVideoMap.get(filePath);
                        //文件大小小于数据库的文件大小，说明文件不完整，则删除文件
                        if(file.length() < item.fileSize){
                            FileUtils.deleteFile(filePath);
                            videoDao.deleteByPath(filePath);
                            dbVideoMap.remove(filePath);
                            videoMap.remove(filePath);
                        }else if (!item.onDisk) {
                            item.onDisk = true;
                            videoDao.updateById(item);
                        }
                    }
                }
            }
        }
        File[] imageLocalFiles = new File(SdkConfig.imageDir).listFiles();
        if (imageLocalFiles != null) {
            for (File file : imageLocalFiles) {
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    imageFilePathSet.add(filePath);
                    if (!dbImageMap.containsKey(filePath)) {
                        ImageItem ii = new ImageItem(file);
                        ii.ensureThumbnail();
                        // Links a video whose time lies within 5000 ms either side of the photo's
                        // parsed time: for a photo at time t the window is t-5000 to t+5000. The
                        // DAO chooses if several match, and only newly found photos are linked.
                        long timeMin = ii.createTime - 5000;
                        long timeMax = ii.createTime + 5000;
                        VideoItem attachVideo = videoDao.findLatestBetween(timeMin, timeMax);
                        ii.attachVideoUrl = null == attachVideo ? null : attachVideo.localUrl;
                        Logger.debug(TAG, "vi.name = " + ii.fileName + ", vi.attachVideoUrl = " + ii.attachVideoUrl );
                        ii.onDisk = true;
                        imageMap.put(ii.localUrl, ii);
                        imageDao.insertImage(ii);
                        Logger.debug(TAG, "imageDao.insert(vi) : " + ii.toString());
                    } else {
                        ImageItem item = (ImageItem) dbImageMap.get(filePath);
                        //文件大小小于数据库的文件大小，说明文件不完整，则删除文件
                        if(file.length() < item.fileSize){
                            FileUtils.deleteFile(filePath);
                            imageDao.deleteByFilePath(filePath);
                            dbImageMap.remove(filePath);
                            imageMap.remove(filePath);
                        }else if (!item.onDisk) {
                            item.onDisk = true;
                            imageDao.updateImage(item);
                        }
                    }
                }
            }
        }

        // After the scan, these key sets hold only the rows whose files were not deleted as
        // incomplete.
        Set<String> videoPathSet = dbVideoMap.keySet();
        Set<String> imagePathSet = dbImageMap.keySet();

        // 处理本地已不存在的文件记录
        for (String path : videoPathSet) {
            // A row whose file is gone leaves the output map. Type 0 rows are kept and marked
            // deleted; rows of any other type are removed from the database.
            if (!videoFilePathSet.contains(path)) {
                MediaItem mi = videoMap.remove(path);
                if(mi.mediaType == 0){
                    mi.deleted = true;
                    videoDao.updateById((VideoItem)mi);
                }else {
                    videoDao.deleteByPath(mi.localUrl);
                }
            }
        }
        
        // Same rule for photos: type 0 rows stay and are marked deleted, other rows are dropped.
        for (String path : imagePathSet) {
            if (!imageFilePathSet.contains(path)) {
                MediaItem mi = imageMap.remove(path);
                if(mi.mediaType == 0){
                    mi.deleted = true;
                    imageDao.updateImage((ImageItem)mi);
                }else {
                    imageDao.deleteByFilePath(mi.localUrl);
                }
            }
        }

        // Sent once after both passes, whether or not anything changed.
        notifyEvent(196609, null);
	}

    @Override
    public void init() {
        
        // The three refresh tasks must exist before the scan thread starts, because ScanRunnable
        // refreshes every entry in tasks.
        tasks = new ArrayList<MediaTask>();
        videoTask = new ResFileList(this);
        tasks.add(videoTask);
        imageTask = new ImageRefreshTask(this);
        tasks.add(imageTask);
        albumTask = new AlbumTask(this);
        tasks.add(albumTask);
        eventTask = new ResDownloadHandler(this);

        // 如果数据库文件路径不是当前SDK设定的路径，则移动至当前路径，并修改数据库
        String legacyPhotoDir = SdkConfig.legacyRootDir + "/img/";
        String photoDir = SdkConfig.rootDir + "/img/";
        String legacyVideoDir = SdkConfig.legacyRootDir + "/video/";
        String videoDir = SdkConfig.rootDir + "/video/";
        // Runs only when the DAO reports rows under the legacy or current root image directory.
        // Each stored path outside SdkConfig.imageDir is moved by file name into that directory. A
        // failed rename leaves the row unchanged; a row whose file no longer exists is just
        // repointed, and the later scan then treats it as missing.
        if (imageDao.existsByFilePath(legacyPhotoDir) || imageDao.existsByFilePath(photoDir)) {
            List<String> filePathList = imageDao.listFilePaths();
            for (String filePath : filePathList) {
                if (!filePath.startsWith(SdkConfig.imageDir)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (file.renameTo(new File(SdkConfig.imageDir + file.getName()))) {
                            imageDao.updateFilePath(filePath, SdkConfig.imageDir + file.getName());
                        }
                    } else {
                        imageDao.updateFilePath(filePath, SdkConfig.imageDir + file.getName());
                    }
                }
            }
        }
        // Same migration for videos, into SdkConfig.videoDir.
        if (videoDao.existsPath(legacyVideoDir) || videoDao.existsPath(videoDir)) {
            List<String> filePathList = videoDao.listAllPaths();
            for (String filePath : filePathList) {
                if (!filePath.startsWith(SdkConfig.videoDir)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (file.renameTo(new File(SdkConfig.videoDir + file.getName()))) {
                            videoDao.updateFilePath(filePath, SdkConfig.videoDir + file.getName());
                        }
                    } else {
                        videoDao.updateFilePath(filePath, SdkConfig.videoDir + file.getName());
                    }
                }
            }
        }
        
        // Starts after the migration, so the scan compares the repointed paths with the directory
        // contents; init returns without waiting for the scan to finish.
        new Thread(new ScanRunnable(this), "sacnLocalFile").start();
        
        // Registers for device events only after eventTask exists, because both callbacks use it.
        SdkContext.getInstance().deviceManager.addListener(this);
    }

    /**
     * Marks the item as seen (isNew false) and stores it through the DAO for its type; the file
     * and its row stay in place.
     */
    public void removeItem(MediaItem item){
    	if(item != null){
    		item.isNew = false;
    		if(item.isVideo()){
    			videoDao.updateById((VideoItem)item);
    		} else{
    			imageDao.updateImage((ImageItem)item);
    		}
    	}
    }
    
	@Override
	public void onDisconnected(Device device) {
	    // Drops all pending work in the download handler when the device disconnects.
	    eventTask.clearAll();
	}
	
    @Override
    public void onDeviceRemoved(Device device) {
    	eventTask.setResSource(device);
    }
    
	/**
	 * Returns the name of the first album with this id, or null when there is none.
	 */
	public String getAlbumName(int albumId) {
		List<Album> albums = albumDao.queryById(albumId);
        if(!albums.isEmpty()){
        	return albums.get(0).name;
        }
        return null;
	}
    
    /**
     * Does nothing when there is no current device. Otherwise it looks up the device's album by
     * bssid and creates the album if it is absent; after the insert it reads the album back so
     * album.id comes from the stored row. The photo is then inserted under that album, and the
     * change is announced.
     */
    public void addImageFile(File file){
    	Device device = SdkContext.getInstance().deviceManager.getCurrentDevice();
    	if(device != null){
    		List<Album> albums = albumDao.queryByDeviceName(device.bssid);
    		Album album = null;
    		if(albums.isEmpty()){
    			album = new Album();
    			album.name = DeviceChecks.stripModelPrefix(device.ssid,device);
    			album.bssid = device.bssid;
    			album.createTime = System.currentTimeMillis();
    			albumDao.insertAlbum(album);
    			albums = albumDao.queryByDeviceName(device.bssid);
    			if(!albums.isEmpty()){
        			album = albums.get(0);
    			}
    		} else {
    			album = albums.get(0);
    		}
    		
    		if(album != null){
    			ImageItem image = new ImageItem(file);
    			image.onDisk = true;
    			image.fileSize = file.length();
    			image.albumId = album.id;
    			imageDao.insertImage(image);
    			Logger.debug(TAG, "imageDao.insert(image) : " + image.toString());
    			notifyEvent(196611, null);
        	}
    	}
    }
    
    /**
     * A path without a row gives an empty list, which setFavorite ignores.
     */
    public void setVideoFavorite(String path, boolean isFave) {
    	List<MediaItem> mis = new ArrayList<MediaItem>();
    	VideoItem vi = videoDao.findByPath(path);
    	if (vi != null) {
    		mis.add(vi);
    	}
    	setFavorite(mis, isFave);
    }
    
    /**
     * Same as setVideoFavorite, but for a photo row.
     */
    public void setImageFavorite(String path, boolean isFave) {
    	List<MediaItem> mis = new ArrayList<MediaItem>();
    	ImageItem vi = imageDao.queryByFilePath(path);
    	if (vi != null) {
    		mis.add(vi);
    	}
    	setFavorite(mis, isFave);
    }
    
    /**
     * Synchronized on the manager, so deleteVideoByPath and deleteImageByPath, which hold the same
     * lock, can call it. Null or empty input returns without notifying.
     */
    public synchronized void deleteFiles(Collection<MediaItem> mediaItems) {
        if (mediaItems == null || mediaItems.isEmpty()) {
            return;
        }

        for (MediaItem mi : mediaItems) {
            // Only items whose file deletion returns true are updated; the others stay unchanged
            // in memory and in the database. Type 0 items keep their row with deleted set, other
            // types lose their row, which is the same rule the scan uses.
            boolean isExist = FileUtils.deleteFile(mi.localUrl);
            if (isExist) {
                Logger.debug(TAG, "delete file: " + mi.localUrl);
                mi.deleted = true;
                if(mi.isVideo()){
                	if(mi.mediaType == 0){
                        videoDao.updateById((VideoItem) mi);
                    }else {
                        videoDao.deleteByPath(mi.localUrl);
                    }
                }else {
                	if(mi.mediaType == 0){
                        imageDao.updateImage((ImageItem)mi);
                    }else {
                        imageDao.deleteByFilePath(mi.localUrl);
                        Logger.debug(TAG, "imageDao.deleteImageByFilePath(file.localUrl) : " + mi.toString());
                    }
                }
            }
        }

        // The event and the task refreshes happen once per call, even when no file was deleted.
        notifyEvent(196611, null);

        // 删除本地文件并同时更新数据库，然后更新列表显示
        for (MediaTask task : tasks) {
            task.refresh();
        }
    }
    
    /** 删除本地视频文件
     */
    public synchronized boolean deleteVideoByPath(String videoPath) {
    	// Returns false when no row has this path; otherwise returns true whether or not the file
    	// itself could be deleted.
    	VideoItem item = videoDao.findByPath(videoPath);
    	if(item == null){
    		return false;
    	}
    	
    	ArrayList<MediaItem> items = new ArrayList<MediaItem>(1);
    	items.add(item);
    	deleteFiles(items);
    	return true;
    }
    
    /** 删除本地图片文件
     */
    public synchronized boolean deleteImageByPath(String imagePath) {
    	ImageItem item = imageDao.queryByFilePath(imagePath);
    	if(item == null){
    		return false;
    	}
    	
    	ArrayList<MediaItem> items = new ArrayList<MediaItem>(1);
    	items.add(item);
    	deleteFiles(items);
    	return true;
    }
    
	/**
	 * Sets the flag on each item in memory, then writes its row, choosing the DAO by isVideo; null
	 * or empty input is ignored.
	 */
	public void setFavorite(Collection<MediaItem> items, boolean favorite) {
		if (items == null || items.isEmpty()) {
			return;
		}

		for (MediaItem item : items) {
			item.favorite = favorite;
			if(item.isVideo()){
				videoDao.updateById((VideoItem)item);
			} else{
				imageDao.updateImage((ImageItem)item);
			}
		}
	}

}
