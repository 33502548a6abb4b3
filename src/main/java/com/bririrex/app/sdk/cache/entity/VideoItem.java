/*
 * Models a video in the local video directory. The constructor parses type, rate code, start time
 * and duration from the file name; setFile then records the absolute path and size, looks for a
 * thumbnail and sets the size text. The thumbnail is not decoded from the video: ensureThumbnail
 * copies the first frame image that the shared FrameLoader returns for any second of the clip, and
 * it skips this while a sync is running. getCacheImageUrl returns the thumbnail path only once the
 * file exists, and getDurationText formats the duration once and caches it.
 */
package com.bririrex.app.sdk.cache.entity;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.sync.SyncState;
import com.bririrex.app.sdk.utils.DateFormatter;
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
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地视频
 *
 */

public class VideoItem extends MediaItem {
	/** 码率 */
	public int codeRate = 0;
    public long startTime = 0;
    public long endTime = 0;
    /** 时长（单位:ms） */
    public long durationMs = 0;
    /**
     * Cache for getDurationText; stays empty until a positive duration is first formatted.
     */
    private String durationText = "";
    
    public VideoItem() {
    }
    
    /**
     * 构造函数
     * @param file 视频文件
     */
	public VideoItem(File file) {
        this(file.getName());
        if (file.exists()) {
            setFile(file);
        }
    }
	
	public VideoItem(String fileName) {
        this.fileName = fileName;
    	this.localUrl = SdkConfig.videoDir + this.fileName;
        // Matched against the upper-cased name. Group 1 is an optional prefix, group 5 the
        // 14-digit timestamp, group 12 the B/S/T rate letter, and groups 16 and 19 two optional
        // numbers of up to five digits; the extension is FLV or MP4. An ND prefix matches the
        // pattern but falls through to type 4 below.
        String strPatternName = "((G|N|L|UE|ND)?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])"
		+ "(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))_((B|S|T)?)"
    	+ "((_)?)([0-9]{0,5})((_)?)([0-9]{0,5})((_S)?).(FLV|MP4)";
		Pattern mPattern = Pattern.compile(strPatternName);
		Matcher m = mPattern.matcher(this.fileName.toUpperCase(Locale.getDefault()));
		if(m.matches()){
			if(m.group(1).equals("G")){
				this.mediaType = 0;
			} else if(m.group(1).equals("N")){
				this.mediaType = 1;
			} else if(m.group(1).equals("L")){
				this.mediaType = 3;
			} else if(m.group(1).equals("UE")){
			    this.mediaType = 5;
			} else{
				this.mediaType = 4;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			try {
			    Date date = sdf.parse(m.group(5));
			    this.createTime = date.getTime();
			} catch (ParseException e) {
				this.createTime = System.currentTimeMillis();
				Logger.error("VVideo", e);
			}
			// Only S gives 2; B, T and a missing letter all give 0.
			String codeRate = m.group(12);
			if(codeRate.equals("B")){
				this.codeRate = 0;
			} else if(codeRate.equals("S")){
				this.codeRate = 2;
			} else{
				this.codeRate = 0;
			}
			
			// With two numbers, the first is an offset in seconds added to createTime and the
			// second is the duration. With one number, that number is the duration. A name ending
			// _B_10_30.MP4 adds 10000 ms and sets durationMs to 30000, while _B_30.MP4 only sets
			// durationMs to 30000.
			String secStr = m.group(16);
			String endStr = m.group(19);
			if(!StringUtils.isEmpty(endStr)){
				try {
					int sec = Integer.parseInt(secStr);
					int e = sec*1000;
					this.createTime += e;
				} catch (Exception e) {
				}
				secStr = m.group(19);
			}
			if(!StringUtils.isEmpty(secStr)){
				try {
					this.durationMs = Long.parseLong(secStr)*1000;
				} catch (Exception e) {
				}
			}
		} else{
			this.createTime = System.currentTimeMillis();
			this.mediaType = 4;
		}
    }
	
	/**
	 * Returns null for a null path, whereas ImageItem.toFileUrl returns "".
	 */
	public static String toFileUrl(String filePath){
		if(filePath == null){
			return null;
		}
		String imagePath = "file://" + filePath;
		return imagePath;
	}
	
	public void setFile(File file) {
        this.localUrl = file.getAbsolutePath();
        this.fileSize = file.length();
        // ensureThumbnail reads createTime and durationMs, which the name constructor has already
        // set by the time the File constructor calls this method.
        ensureThumbnail();
        updateMetaInfo(file);
	}

    public void saveThumbnail(Bitmap bitmap) {
        ImageUtils.saveBitmapAsJpeg(bitmap, this.cacheImageUrl);
    }

    public void updateMetaInfo(File file) {
        if (file != null) {
            metaInfo = " " + TaskExecutor.formatSize(file.length());
        }
    }
    
    @Override
	public boolean isVideo() {
		return true;
	}

    @Override
    public void ensureThumbnail() {
    	// The thumbnail path comes from fileName, not localUrl. It is set before the sync check,
    	// so cacheImageUrl is filled even when the method returns early.
    	this.cacheImageUrl = SdkConfig.thumbDir + 
    			FileUtils.stripExtension(this.fileName) + "_thumb.JPG";
		if(SyncState.isSyncing()){
			return;
		}
		File file = new File(this.cacheImageUrl);
		if(!file.exists()){
			// Tries one frame per whole second starting at createTime: durationMs of 30000 gives
			// up to 30 lookups, and a clip shorter than one second gives none. The default time
			// zone's raw offset is added to each time before the lookup, and the first non-empty
			// frame path is copied as the thumbnail.
			long time = this.createTime;
			long dur = this.durationMs/1000;
			for (int i = 0; i < dur; i++) {
				// 转换为本地时区时间后查找对应帧
				String path = SdkContext.getInstance().mediaManager.frameLoader
						.getFrameUrl(TimeZone.getDefault().getRawOffset() + time);
				time += 1000;
				if(!StringUtils.isEmpty(path)){
					FileUtils.copy(path, this.cacheImageUrl);
					return;
				}
			}
		}
    }
    
    /**
     * Returns null until the thumbnail file exists, so callers can tell a pending thumbnail from a
     * ready one.
     */
    public String getCacheImageUrl(){
    	File temp = new File(cacheImageUrl);
    	if (temp.exists()) {
			return cacheImageUrl;
		}
    	return null;
    }
    
    /**
     * Formats once and caches the result; a zero or negative duration returns "" on every call
     * without caching.
     */
    public String getDurationText(){
    	if(!StringUtils.isEmpty(durationText)){
    		return durationText;
    	}
    	if(durationMs > 0){
    		durationText = DateFormatter.formatDuration(durationMs);
    		return durationText;
    	}
    	return "";
    }

	@Override
	public String toString() {
		return "VVideo [codeRate=" + codeRate + ", id=" + mediaId + ", localUrl="
				+ localUrl + ", remoteUrl=" + remoteUrl + ", name=" + fileName + ", fileAttr=" + fileAttr + ", isNeedDelete="
				+ needDelete + ", fileSize=" + fileSize + ", type=" + mediaType + ", albumsId=" + albumId + ", isNew="
				+ isNew + ", isFave=" + favorite + ", isDeleted=" + deleted + ", location=" + location + ", longitude=" + longitude +
				", latitude=" + latitude + ", createTime=" + createTime + ", metaInfo=" + metaInfo + ", cacheImgUrl="
                + cacheImageUrl + ", isCheck=" + checked +"]";
	}
	
}
