/*
 * Common base for local photos and videos: it holds the shared record fields and defines identity
 * and ordering. Two items are equal, and hash alike, only when both localUrl and the exact runtime
 * class match, so a photo and a video with the same path stay distinct. Natural ordering is by
 * createTime, newest first.
 */
package com.bririrex.app.sdk.cache.entity;

/**
 * 本地媒体条目基类
 *
 */

public abstract class MediaItem implements Comparable {
	public int mediaId;
	public String localUrl;
	public String remoteUrl;
	public String fileName;
	public int fileAttr;
	public boolean needDelete = true;
	public long fileSize;
	/** 媒体文件类型 */
	public int mediaType = 4;
	/** 所在专辑id */
	public int albumId = -1000;
	/** false:已经被用户看过；true:要提示为新 */
	public boolean isNew = true;
	/** 是否收藏 */
	public boolean favorite = false;
	/** true:文件已删除 */
	public boolean deleted = false;
	/** false:本地不存在此文件  */
	public boolean onDisk = false;
	public String location = "////";
	public String longitude = "00000.00000";
	public String latitude = "0000.00000";
	public long createTime = 0;
	public String metaInfo = "";
	public String cacheImageUrl = "";
	/** 是否选中(界面展示) */
	public boolean checked;
	public int displayState;
	public boolean pinned = false;
	
	public abstract boolean isVideo();
	
	public abstract void ensureThumbnail();

	/**
	 * Returns 1 when the other item is newer, so sorting puts the latest createTime first; equal
	 * times compare as 0.
	 */
	public int compareByTime(MediaItem another) {
		if (another.createTime > this.createTime) {
			return 1;
		} else if (another.createTime == this.createTime) {
			return 0;
		} else {
			return -1;
		}
	}
	
	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException for any argument that is not a MediaItem.
		return compareByTime((MediaItem) another);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only localUrl feeds the hash, matching equals; a null path hashes to 31.
		result = prime * result + ((localUrl == null) ? 0 : localUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MediaItem other = (MediaItem) obj;
		if (localUrl == null) {
			if (other.localUrl != null)
				return false;
		} else if (!localUrl.equals(other.localUrl))
			return false;
		return true;
	}
	
}
