/*
 * Keeps downloaded media records in the provider table at CONTENT_URI. Every query that returns
 * items goes through readCursorWithFilter, which checks each row's file on disk. If the file is
 * gone, it flags the row deleted (file_type 0) or removes it (other types), so reading can change
 * stored data. Most listing queries keep only is_deleted=0 and is_down_finish=1 rows, newest
 * create_date first, capped by a limit clause appended to the sort order. Counting and
 * path-listing methods read the cursor directly and skip the file check. On DDPai builds, insert
 * and delete also pass the path to the media scanner.
 */
package com.bririrex.app.sdk.video.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageDao extends ProviderBase {
    /**
     * Provider path "vimage" under ProviderContract.BASE_URI.
     */
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("vimage").build();

    public ImageDao(Context context) {
		super(context);
	}
	

	/**
	 * Always skips rows whose file is missing. Every item query except the two file-path lookups
	 * reads through here.
	 */
	private List<ImageItem> readCursor(Cursor cursor) {
	    return readCursorWithFilter(cursor, true);
	}

	/**
	 * 读取游标；文件不存在时按类型标记删除或删除DB记录，replaceIfNotExist=true时跳过该条记录
	 */
	private List<ImageItem> readCursorWithFilter(Cursor cursor, boolean replaceIfNotExist) {
		List<ImageItem> result = new ArrayList<ImageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String localUrl = cursor.getString(cursor.getColumnIndex("file_path"));
				int mediaType = cursor.getInt(cursor.getColumnIndex("file_type"));
				int mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
				
				boolean needReplace = false;
				boolean needSkip = false;
				
				// A null file_path would throw from the File constructor, so every row is expected
				// to carry a path.
				File file = new File(localUrl);
				if(!file.exists()){
			    	needReplace = true;
				}
				
				// Clean-up runs while the cursor is still open. file_type 0 rows are only flagged
				// is_deleted, while other types are deleted outright, which on DDPai also triggers
				// a media scan.
				if(needReplace){
					if(mediaType == 0){
					    setDeleted(mediaId, true);
					}else{
					    deleteByFilePath(localUrl);
					}
					// With replaceIfNotExist false the row is still returned, but its deleted
					// field holds the value read before the update above.
					if(replaceIfNotExist){
					    needSkip = true;
					}
				}
				if(needSkip){
					continue;
				}

                ImageItem mediaInfo = new ImageItem();
                mediaInfo.localUrl = localUrl;
                mediaInfo.mediaType = mediaType;
                mediaInfo.mediaId = mediaId;
                mediaInfo.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                mediaInfo.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                // Each flag column counts as true only when it holds exactly 1.
                mediaInfo.isNew = (cursor.getInt(cursor.getColumnIndex("is_new")) == 1);
                mediaInfo.favorite = (cursor.getInt(cursor.getColumnIndex("fave")) == 1);
                mediaInfo.deleted = (cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                mediaInfo.onDisk = (cursor.getInt(cursor.getColumnIndex("is_down_finish")) == 1);
                mediaInfo.location = cursor.getString(cursor.getColumnIndex("location"));
                mediaInfo.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                mediaInfo.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                mediaInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                mediaInfo.attachVideoUrl = cursor.getString(cursor.getColumnIndex("attachVideoName"));

                mediaInfo.refreshMetaInfo();
				result.add(mediaInfo);
			}
			// The cursor is closed here, so callers must not use it afterwards.
			cursor.close();
		}
		return result;
	}

	/**
	 * Always returns null.
	 */
	public static Map<String, String> getHttpHeaders() {
		return null;
	}
	
	
	/**
	 * 设置文件删除状态
	 */
	public int setDeleted(int mediaID, boolean isDel) {
		ContentValues targetValue = new ContentValues();
		// Stored as 1 or 0. The result is the number of rows updated, 0 when no row has that _id.
		int boolInt = isDel ? 1 : 0;
		targetValue.put("is_deleted", boolInt);

		String whereStr = "_id=?";
		String[] args = { String.valueOf(mediaID) };

		int num = mContext.getContentResolver().update(CONTENT_URI, targetValue, whereStr, args);
		
        return num;
	}

    public int updateFilePath(String oldFilePath, String newFilePath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", newFilePath);
        String whereStr = "file_path=?";
        String[] args = {oldFilePath};
        // Every row whose path equals oldFilePath is renamed, and the count of changed rows is
        // returned.
        int n = mContext.getContentResolver().update(CONTENT_URI, contentValues, whereStr, args);
        return n;
    }
	
	
	/**
	 * 以文件的存储路径作为主键进行数据库操作<br/>
	 */
	public ImageItem queryByFilePath(String filePaht) {
	    // A row whose file is missing is cleaned up and yields null.
	    return queryByFilePathWithFilter(filePaht, true);
	}
	public ImageItem queryByFilePathWithFilter(String filePaht, boolean replaceIfNotExist) {
		// A null path returns null without querying.
		if(filePaht == null){
			return null;
		}
		String selection = "file_path=?";
		String[] selectionArgs = { filePaht };
		// The limit rides on the sort order, so only the newest row with that exact path is read.
		String sortOrder = "create_date desc limit 0, 1";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
		// Even with replaceIfNotExist false, a missing file still gets its row flagged or deleted.
		List<ImageItem> mediaInfoList = readCursorWithFilter(cursor, replaceIfNotExist);
		return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
	}
	
	
	/**
	 * 获取最新的number条记录(deleted!=1的)
	 */
	public List<ImageItem> queryLatestCount(int number) {
	    // Non-positive counts become 1: number 0 gives "create_date desc limit 0, 1", and number 5
	    // gives "create_date desc limit 0, 5".
	    number = number <= 0 ? 1 : number;
		String selection = "is_deleted=? and is_down_finish=?";
		String[] selectionArgs = { "0", "1" };
		String sortOrder = "create_date desc limit 0, " + number;
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
		// Rows with missing files are dropped after the SQL limit is applied, so fewer than number
		// items can come back.
		List<ImageItem> mediaInfoList = readCursor(cursor);
		return mediaInfoList;
	}


    public List<ImageItem> queryLatestByAlbum(int albumId, int number) {
        // The same clamp and filter as queryLatestCount, narrowed to one album_id.
        number = number <= 0 ? 1 : number;
        String selection = "is_deleted=? and is_down_finish=? and album_id=?";
        String[] selectionArgs = {"0", "1", String.valueOf(albumId)};
        String sortOrder = "create_date desc limit 0, " + number;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }

    public List<ImageItem> queryByFave(boolean isFave) {
        String selection = "is_deleted=? and is_down_finish=? and fave=?";
        // Unlike queryFaveLimited there is no limit: every matching downloaded, undeleted row is
        // read.
        String[] selectionArgs = {"0", "1", isFave ? "1" : "0"};
        String sortOrder = "create_date desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }
	
	
	public List<ImageItem> queryFaveLimited(boolean faved, int number) {
	    number = number <= 0 ? 1 : number;
		String selection = "is_deleted=? and is_down_finish=? and fave=?";
		String[] selectionArgs = { "0", "1", faved ? "1" : "0" };
		String sortOrder = "create_date desc limit 0, " + number;
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
		List<ImageItem> mediaInfoList = readCursor(cursor);
		return mediaInfoList;
	}
	
	
	public void insertImage(ImageItem info) {
		ContentValues values = new ContentValues();
		
		// No _id is put, so info.mediaId is ignored on insert, and the Uri that insert returns is
		// discarded.
		values.put("file_path", info.localUrl);
		values.put("file_size", info.fileSize);
		values.put("file_type", info.mediaType);
		values.put("album_id", info.albumId);
		// Booleans are stored as 1 or 0, the form every reader in this class compares against.
		values.put("is_new", info.isNew ? 1 : 0);
		values.put("fave", info.favorite ? 1 : 0);
		values.put("is_deleted", info.deleted ? 1 : 0);
		values.put("is_down_finish", info.onDisk ? 1 : 0);
		values.put("location", info.location);
		values.put("longitude", info.longitude);
		values.put("latitude", info.latitude);
		values.put("create_date", info.createTime);
		values.put("attachVideoName", info.attachVideoUrl);
		
		mContext.getContentResolver().insert(CONTENT_URI, values);
        // Only DDPai builds ask the media scanner to index the new path, with no MIME type and no
        // callback.
        if (SdkConfig.deviceType == DeviceType.DDPai) {
        	MediaScannerConnection.scanFile(mContext, new String[] { info.localUrl }, null, null);
		}
	}
	
	
	public int updateImage(ImageItem info) {
		ContentValues targetValue = new ContentValues();
		// Overwrites every column, file_path included, for the row whose _id equals info.mediaId.
		targetValue.put("file_path", info.localUrl);
		targetValue.put("file_size", info.fileSize);
		targetValue.put("file_type", info.mediaType);
		targetValue.put("album_id", info.albumId);
		targetValue.put("is_new", info.isNew ? 1 : 0);
		targetValue.put("fave", info.favorite ? 1 : 0);
		targetValue.put("is_deleted", info.deleted ? 1 : 0);
		targetValue.put("is_down_finish", info.onDisk ? 1 : 0);
		targetValue.put("location", info.location);
		targetValue.put("longitude", info.longitude);
		targetValue.put("latitude", info.latitude);
		targetValue.put("create_date", info.createTime);
		targetValue.put("attachVideoName", info.attachVideoUrl);

		String whereStr = "_id=?";
		String[] args = { info.mediaId + "" };
		
		int num = mContext.getContentResolver().update(CONTENT_URI, targetValue, whereStr, args);
		return num;
	}
	
	
	public int deleteByFilePath(String filePath) {
		String whereStr = "file_path=?";
		String[] args = {filePath};
		
		// Removes every row with exactly this path, whatever its flags, and returns how many were
		// removed.
		int num = mContext.getContentResolver().delete(CONTENT_URI, whereStr, args);
        // On DDPai the removed path is rescanned so the system media index can update.
        if (SdkConfig.deviceType == DeviceType.DDPai) {
        	MediaScannerConnection.scanFile(mContext, new String[] { filePath }, null, null);
		}
		return num;
	}


    public ImageItem queryLatestFave(boolean faved) {
        String selection = "is_deleted=? and is_down_finish=? and fave=?";
        String[] selectionArgs = {"0", "1", faved ? "1" : "0"};
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        // With limit 1, if the newest matching row's file is gone this returns null, even when
        // older matching rows still exist.
        return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
    }

    public List<ImageItem> queryAll() {
        // No filter at all: deleted and unfinished rows are read too, though rows with missing
        // files are still cleaned up and dropped.
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "create_date desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }

    public List<ImageItem> queryByAlbum(int albumId) {
        String selection = "is_deleted=? and is_down_finish=? and album_id=?";
        String[] selectionArgs = {"0", "1", String.valueOf(albumId)};
        String sortOrder = "create_date desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }


    public List<ImageItem> queryByFileType(int mediaType, int number) {
        // The same clamp as queryLatestCount: 0 or less reads one row.
        number = number <= 0 ? 1 : number;
        String selection = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] selectionArgs = {"0", "1", String.valueOf(mediaType)};
        String sortOrder = "create_date desc limit 0, " + number;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }


    public int updateImageByPath(ImageItem info) {
        ContentValues targetValue = new ContentValues();
        targetValue.put("file_size", info.fileSize);
        targetValue.put("file_type", info.mediaType);
        targetValue.put("album_id", info.albumId);
        targetValue.put("is_new", info.isNew ? 1 : 0);
        targetValue.put("fave", info.favorite ? 1 : 0);
        targetValue.put("is_deleted", info.deleted ? 1 : 0);
        targetValue.put("is_down_finish", info.onDisk ? 1 : 0);
        targetValue.put("location", info.location);
        targetValue.put("longitude", info.longitude);
        targetValue.put("latitude", info.latitude);
        targetValue.put("create_date", info.createTime);
        targetValue.put("attachVideoName", info.attachVideoUrl);

        // Matches on file_path instead of _id and leaves file_path unchanged, so every row sharing
        // that path gets the same values.
        String whereStr = "file_path=?";
        String[] args = {info.localUrl};

        int num = mContext.getContentResolver().update(CONTENT_URI, targetValue, whereStr, args);
        return num;
    }


    public ImageItem queryLatestByAlbumId(int albumId) {
        String selection = "is_deleted=? and is_down_finish=? and album_id=?";
        String[] selectionArgs = {"0", "1", String.valueOf(albumId)};
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
    }

    public ImageItem queryLatest() {
        String selection = "is_deleted=? and is_down_finish=?";
        String[] selectionArgs = {"0", "1"};
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        // A newest row whose file is missing makes this null, even if older downloaded rows
        // remain.
        return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
    }

    public List<ImageItem> queryUndeleted() {
        // The same filter as countUndeleted, so this list can be shorter than that count when
        // files are missing.
        String selection = "is_deleted=? and is_down_finish=?";
        String[] selectionArgs = {"0", "1"};
        String sortOrder = "create_date desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }

    public ImageItem searchByFilePath(String filePath) {
        String selection = "file_path LIKE ?";
        // Substring match: the path is wrapped in %, and any % or _ inside it also acts as a LIKE
        // wildcard. For example, "IMG_01" matches "/dcim/IMG_0123.jpg". With no sort order, which
        // match comes first is up to the provider.
        String[] selectionArgs = {"%" + filePath + "%"};
        String sortOrder = null;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
    }

    public int countByAlbum(int albumId) {
        String selection = "is_deleted=? and is_down_finish=? and album_id=?";
        String[] selectionArgs = {"0", "1", String.valueOf(albumId)};
        // count(*) is aliased to my_number so it can be read by column name. A null cursor leaves
        // the count at 0, and no file-exists check is made.
        String[] projection = new String[]{"count(*) as my_number"};
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return count;
    }

    public boolean existsByFilePath(String name) {
        String selection = "file_path LIKE ?";
        // Substring LIKE match with no flag filter and no check on disk: any row whose path
        // contains name counts.
        String[] selectionArgs = {"%" + name + "%"};
        String[] projection = {"file_path"};
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        boolean hasData = false;
        if (cursor != null) {
            hasData = cursor.moveToNext();
            cursor.close();
        }
        return hasData;
    }

    public int countFave(boolean faved) {
        String selection = "is_deleted=? and is_down_finish=? and fave=?";
        String[] selectionArgs = {"0", "1", faved ? "1" : "0"};
        // Counts the rows queryByFave would read before it drops any whose file is missing.
        String[] projection = new String[]{"count(*) as my_number"};
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return count;
    }

    public int countUndeleted() {
        String selection = "is_deleted=? and is_down_finish=?";
        String[] selectionArgs = {"0", "1"};
        // Counts rows before any missing-file drop, so it can exceed the size of queryUndeleted.
        String[] projection = new String[]{"count(*) as my_number"};
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return count;
    }

    public List<ImageItem> queryByFileTypeAll(int mediaType) {
        String selection = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] selectionArgs = {"0", "1", String.valueOf(mediaType)};
        String sortOrder = "create_date desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList;
    }

    /**
     * The same filter as queryByFileTypeAll, cut to the newest row. The result is null when that
     * row's file is missing or nothing matches.
     */
    public ImageItem queryLatestByFileType(int fileType) {
        String selection = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] selectionArgs = {"0", "1", String.valueOf(fileType)};
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<ImageItem> mediaInfoList = readCursor(cursor);
        return mediaInfoList.isEmpty() ? null : mediaInfoList.get(0);
    }

    public ArrayList<String> listFilePaths() {
        ArrayList<String> result = new ArrayList<String>();
        // Every row's path, with no flag filter, no sort order and no file check.
        String[] projection = new String[]{"file_path"};
        String selection = null;
        String sortOrder = null;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String localUrl = cursor.getString(cursor.getColumnIndex("file_path"));
                result.add(localUrl);
            }
            cursor.close();
        }
        return result;
    }

    public int countByFileType(int fileType) {
        String selection = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] selectionArgs = {"0", "1", String.valueOf(fileType)};
        // Counts the rows queryByFileTypeAll would read before any missing-file drop.
        String[] projection = new String[]{"count(*) as my_number"};
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return count;
    }
    
}
