/*
 * Models a photo in the local image directory, taking its type and capture time from the file name
 * and keeping a thumbnail file on disk. The File constructor first calls the name constructor,
 * which parses the name. It then calls setFile only when the file exists. setFile replaces the
 * path with the absolute one, records the size and runs refreshMetaInfo, which creates the
 * thumbnail and the size text. attachVideo and attachVideoUrl link the photo to a video; the
 * manager fills attachVideoUrl when its scan inserts a new photo.
 */
package com.bririrex.app.sdk.cache.entity;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地图片
 *
 */

public class ImageItem extends MediaItem {
	/** 与照片绑定的视频 */
	public VideoItem attachVideo = null;
	/**
	 * Path of a video whose time falls within 5000 ms of this photo, set by the manager's scan;
	 * null when no video matched.
	 */
	public String attachVideoUrl = null;

	/** 构造函数
	 * @param file 照片文件
	 */
	public ImageItem(File file) {
		// Runs the name constructor first, so type and time are parsed even when the file does not
		// exist.
		this(file.getName());
		if (file.exists()) {
			setFile(file);
		}
	}
	
	/**
	 * 构造函数
	 * @param fileName 照片文件名
	 */
	public ImageItem(String fileName){
    	this.fileName = fileName;
    	// A first path built from the configured image directory; setFile overwrites it with the
    	// absolute path when the file exists.
    	this.localUrl = SdkConfig.imageDir + this.fileName;
        // The name is upper-cased before matching, so lowercase names also match. Group 1 is the
        // prefix letter, group 2 the 14-digit timestamp and group 11 an optional number of up to
        // five digits; an optional L, X or D follows it. For example, G_ followed by a timestamp
        // and then _12.JPG gives type 0 and adds 12 seconds to the time.
        String strPatternName = "(G|N|A)_((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])"
    		+ "(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))((_)?)([0-9]{0,5})((_)?)"
    		+ "((L|X|D)?).JPG";
		Pattern mPattern = Pattern.compile(strPatternName);
		Matcher m = mPattern.matcher(fileName.toUpperCase(Locale.getDefault()));
		if(m.matches()){
			if(m.group(1).equals("G")){
				this.mediaType = 0;
			} else if(m.group(1).equals("N")){
				this.mediaType = 1;
			} else if(m.group(1).equals("A")){
				this.mediaType = 2;
			} else{
				this.mediaType = 4;
			}
			// Parses the timestamp in the device's default time zone; if parsing fails, the
			// current time is used so the item still has a time to sort by.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			try {
			    Date date = sdf.parse(m.group(2));
			    this.createTime = date.getTime();
			} catch (ParseException e) {
				this.createTime = System.currentTimeMillis();
				Logger.error("VImage", e);
			}
			
			// Optional seconds offset; an empty or non-numeric value leaves createTime at the
			// parsed timestamp.
			String sec = m.group(11);
			if(!StringUtils.isEmpty(sec)){
			    try {
            int second = Integer.parseInt(m.group(11));
            this.createTime += second*1000;
          } catch (Exception e) {
          }
			}
		} else{
			// Names that don't fit the pattern get the current time and the generic type 4, which
			// is also MediaItem's default type.
			this.createTime = System.currentTimeMillis();
			this.mediaType = 4;
		}
    }
	
	public ImageItem(){
    	
    }
	
	/**
	 * Returns "" for a null path, whereas VideoItem.toFileUrl returns null.
	 */
	public static String toFileUrl(String filePath){
		if(filePath == null){
			return "";
		}
		String imagePath = "file://" + filePath;
		return imagePath;
	}
	
	public void setFile(File file) {
		this.localUrl = file.getAbsolutePath();
		this.fileSize = file.length();
		refreshMetaInfo();
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
	
	@Override
	public void ensureThumbnail() {
		// The thumbnail is named after the photo's base name plus _thumb.JPG in the thumbnail
		// directory, so IMG.jpg maps to IMG_thumb.JPG. A file already at that path is kept as it
		// is and not rebuilt.
		this.cacheImageUrl = SdkConfig.thumbDir + 
				FileUtils.stripExtension(FileUtils.getFileName(this.localUrl)) + "_thumb.JPG";
		File file = new File(this.cacheImageUrl);
		if(!file.exists()){
			Bitmap bitmap = null;
			// When WifiController.DEFAULT_MODE is 1 the thumbnail is cropped to 320x180, otherwise
			// to 160x90.
			if(WifiController.DEFAULT_MODE == 1){
				bitmap = ImageUtils.decodeCroppedBitmap(localUrl, 320, 180, false);
			} else{
				bitmap = ImageUtils.decodeCroppedBitmap(localUrl, 160, 90, false);
			}
			ImageUtils.saveBitmapAsJpeg(bitmap, this.cacheImageUrl);
		}
	}

	/**
	 * Does nothing while localUrl is empty; otherwise it ensures the thumbnail and sets metaInfo
	 * to a leading space followed by the formatted size read from disk.
	 */
	public void refreshMetaInfo() {
		if (!StringUtils.isEmpty(localUrl)) {
			ensureThumbnail();
			metaInfo = " " + TaskExecutor.formatSize(new File(this.localUrl).length());
		}
	}

	@Override
	public String toString() {
		return "VImage [attachVideo=" + attachVideo + ", attachVideoUrl=" + attachVideoUrl + ", id=" + mediaId + ", localUrl="
				+ localUrl + ", remoteUrl=" + remoteUrl + ", name=" + fileName + ", fileAttr=" + fileAttr + ", isNeedDelete="
				+ needDelete + ", fileSize=" + fileSize + ", type=" + mediaType + ", albumsId=" + albumId + ", isNew=" + isNew
				+ ", isFave=" + favorite + ", isDeleted=" + deleted + ", location=" + location + ", longitude=" + longitude +
				", latitude=" + latitude + ", createTime=" + createTime + ", metaInfo=" + metaInfo + ", cacheImgUrl="
                + cacheImageUrl + ", isCheck=" + checked +"]";
	}
	
}
