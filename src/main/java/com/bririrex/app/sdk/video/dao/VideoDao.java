/*
 * Keeps a content-provider table of recorded video files in step with the files on disk and with
 * the system media store. Callers insert, update and delete rows through CONTENT_URI, and every
 * row-returning query passes its cursor through readVideos. That helper builds VideoItem objects
 * and also repairs the table: a row whose file no longer exists is flagged deleted or removed, and
 * by default is left out of the result. Most list, find and count methods share one filter of not
 * deleted and download finished, and sort newest first by create_date. On one device type from
 * SdkConfig, inserts and deletes also ask the media scanner to rescan the path.
 */
package com.bririrex.app.sdk.video.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDao extends ProviderBase {
    /**
     * Table address for every query, insert, update and delete here: the shared base provider URI
     * with the single path segment "vvideo" appended.
     */
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("vvideo").build();

    public VideoDao(Context context) {
        super(context);
    }

    /**
     * Converts every row of the cursor into a VideoItem and closes the cursor; a null cursor gives
     * an empty list. Each row is checked against the file system before it is read, and a missing
     * file changes the table while the cursor is still being walked. With skipMissing true,
     * missing rows are left out of the result. With false, they are still returned, carrying the
     * is_deleted value the cursor held before the repair.
     */
    private List<VideoItem> readVideos(Cursor cursor, boolean skipMissing) {
        ArrayList arrayList = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                int fileType = cursor.getInt(cursor.getColumnIndex("file_type"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The existence check runs for each row, so a query over many rows touches the
                // file system once per row.
                if (!new File(filePath).exists()) {
                    // Missing file: type 0 rows are flagged as deleted, other rows are removed
                    if (fileType == 0) {
                        // Soft delete keeps the row, so later lookups by path still find it;
                        // filtered queries drop it because they ask for is_deleted=0.
                        setDeleted(id, true);
                    } else {
                        // Hard delete of every row with this path, which on the configured device
                        // type also triggers a media rescan through deleteByPath.
                        deleteByPath(filePath);
                    }
                    if (skipMissing) {
                        continue;
                    }
                }
                VideoItem videoItem = new VideoItem();
                videoItem.mediaId = id;
                videoItem.localUrl = filePath;
                videoItem.mediaType = fileType;
                videoItem.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                videoItem.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                boolean favorite = false;
                // Boolean columns are stored as integers, and only the value 1 counts as true, so
                // 0 or any other number reads as false.
                videoItem.isNew = cursor.getInt(cursor.getColumnIndex("new")) == 1;
                if (cursor.getInt(cursor.getColumnIndex("fave")) == 1) {
                    favorite = true;
                }
                videoItem.favorite = favorite;
                videoItem.deleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
                videoItem.onDisk = cursor.getInt(cursor.getColumnIndex("is_down_finish")) == 1;
                videoItem.location = cursor.getString(cursor.getColumnIndex("location"));
                videoItem.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                videoItem.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                videoItem.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                videoItem.codeRate = cursor.getInt(cursor.getColumnIndex("codeRate"));
                videoItem.durationMs = cursor.getLong(cursor.getColumnIndex("duration"));
                // The display name is derived from the stored path, not read from a column.
                videoItem.fileName = FileUtils.getFileName(videoItem.localUrl);
                // Runs for each returned item, including the missing ones that are kept when
                // skipMissing is false.
                videoItem.ensureThumbnail();
                arrayList.add(videoItem);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns a new map on each call holding one entry, column name "duration" with SQL type
     * "BIGINT". That is the column that insertVideo, updateById and updateByPath fill from
     * durationMs.
     */
    public static Map<String, String> getExtraColumns() {
        HashMap hashMap = new HashMap();
        hashMap.put("duration", "BIGINT");
        return hashMap;
    }

    /**
     * Sets or clears the soft-delete flag on the row with this _id and returns the number of rows
     * changed: 0 if no row has that id. readVideos calls it for type 0 rows whose file has
     * vanished.
     */
    public int setDeleted(int id, boolean deleted) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_deleted", Integer.valueOf(deleted ? 1 : 0));
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Uri uri = CONTENT_URI;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("_id");
        stringBuilder.append("=?");
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(id);
        return contentResolver.update(uri, contentValues, stringBuilder.toString(), selectionArgs);
    }

    /**
     * Rewrites file_path on every row whose path equals oldPath exactly and returns how many rows
     * changed. Nothing on disk is moved here; it only renames the stored reference.
     */
    public int updateFilePath(String oldPath, String newPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", newPath);
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Uri uri = CONTENT_URI;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file_path");
        stringBuilder.append("=?");
        return contentResolver.update(uri, contentValues, stringBuilder.toString(), new String[]{oldPath});
    }

    /**
     * Returns the newest not-deleted row whose create_date lies in the inclusive range from
     * startDate to endDate, or null if none. Unlike the other finders it does not require
     * is_down_finish=1, so an unfinished download can be returned.
     */
    public VideoItem findLatestBetween(long startDate, long endDate) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("create_date");
        stringBuilder.append(">=? and ");
        stringBuilder.append("create_date");
        stringBuilder.append("<=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String startArg = String.valueOf(startDate);
        String endArg = String.valueOf(endDate);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        // The sort string carries a SQLite LIMIT clause in the form "offset, count", here
        // "create_date desc limit 0, 1". It asks for at most one row, the newest.
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, startArg, endArg}, sortBuilder.toString()));
        // The list can be empty even when a row matched, because toVideoList drops a row whose
        // file is gone.
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Exact-path lookup that leaves out a row whose file is missing, so a stale row gives null
     * here.
     */
    public VideoItem findByPath(String path) {
        return findByPathOptional(path, true);
    }

    /**
     * Looks up the newest row with exactly this path; a null path returns null without querying.
     * Passing skipMissing false still returns a row whose file is missing, which lets a caller see
     * the stale entry after readVideos has already flagged or removed it in the table.
     */
    public VideoItem findByPathOptional(String path, boolean skipMissing) {
        VideoItem videoItem = null;
        if (path == null) {
            return null;
        }
        List videos = readVideos(this.mContext.getContentResolver().query(CONTENT_URI, null, "file_path=?", new String[]{path}, "create_date desc limit 0, 1"), skipMissing);
        if (!videos.isEmpty()) {
            videoItem = (VideoItem) videos.get(0);
        }
        return videoItem;
    }

    /**
     * Returns up to limit of the newest finished, not-deleted videos.
     */
    public List<VideoItem> listLatest(int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        // A limit of zero or less is raised to 1. For example, limit -5 builds "create_date desc
        // limit 0, 1" rather than an invalid or unbounded count.
        if (limit <= 0) {
            limit = 1;
        }
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", ");
        sortBuilder.append(limit);
        // Rows dropped for missing files are not replaced, so the list can hold fewer than limit
        // items even when more valid rows exist further down.
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished}, sortBuilder.toString()));
    }

    /**
     * Same as listLatest but also restricted to one album_id, with the same clamp of a
     * non-positive limit to 1. For example, album 3 with limit 10 binds the arguments "0", "1",
     * "3" and sorts with "create_date desc limit 0, 10".
     */
    public List<VideoItem> listByAlbumLimit(int albumId, int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("album_id");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String albumArg = String.valueOf(albumId);
        if (limit <= 0) {
            limit = 1;
        }
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", ");
        sortBuilder.append(limit);
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, albumArg}, sortBuilder.toString()));
    }

    /**
     * Returns all finished, not-deleted videos whose fave column is 1 when favorite is true, or 0
     * when false, newest first, with no row limit.
     */
    public List<VideoItem> listFavorites(boolean favorite) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("fave");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String favoriteArg = String.valueOf(favorite ? 1 : 0);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc");
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, favoriteArg}, sortBuilder.toString()));
    }

    /**
     * Shared row reader for the list and find methods, always dropping rows whose file is missing.
     */
    private List<VideoItem> toVideoList(Cursor cursor) {
        return readVideos(cursor, true);
    }

    /**
     * Limited variant of listFavorites. The condition !favorite ? 0 : 1 gives the same "1" for
     * true and "0" for false. A non-positive limit becomes 1.
     */
    public List<VideoItem> listFavoritesLimit(boolean favorite, int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("fave");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String favoriteArg = String.valueOf(!favorite ? 0 : 1);
        if (limit <= 0) {
            limit = 1;
        }
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", ");
        sortBuilder.append(limit);
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, favoriteArg}, sortBuilder.toString()));
    }

    /**
     * Adds one row built from the item's fields, every boolean stored as 1 or 0. mediaId is not
     * written, and the return value of insert is discarded, so the caller gets no row id back.
     */
    public void insertVideo(VideoItem videoItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", videoItem.localUrl);
        contentValues.put("file_size", Long.valueOf(videoItem.fileSize));
        contentValues.put("file_type", Integer.valueOf(videoItem.mediaType));
        contentValues.put("album_id", Integer.valueOf(videoItem.albumId));
        contentValues.put("new", Integer.valueOf(videoItem.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(videoItem.favorite ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(videoItem.deleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(videoItem.onDisk ? 1 : 0));
        contentValues.put("location", videoItem.location);
        contentValues.put("longitude", videoItem.longitude);
        contentValues.put("latitude", videoItem.latitude);
        contentValues.put("create_date", Long.valueOf(videoItem.createTime));
        contentValues.put("duration", Long.valueOf(videoItem.durationMs));
        contentValues.put("codeRate", Integer.valueOf(videoItem.codeRate));
        this.mContext.getContentResolver().insert(CONTENT_URI, contentValues);
        // Only on the configured device type is the new file handed to the media scanner. No
        // callback is given, so this does not wait for the scan to finish.
        if (SdkConfig.deviceType == DeviceType.DDPai) {
            MediaScannerConnection.scanFile(this.mContext, new String[]{videoItem.localUrl}, null, null);
        }
    }

    /**
     * Asks the system to rescan each path. A path that this table no longer holds is also removed
     * from the system video media store. A null or empty array does nothing. An exception at any
     * point is logged and stops processing of the remaining paths.
     */
    public void scanFileByPath(String[] paths) {
        Logger.debug("VVideo", "scanFileByPath urls = " + paths);
        if (paths != null && paths.length > 0) {
            try {
                // The whole array is queued with the scanner once, before the loop, and then each
                // path is broadcast again separately.
                MediaScannerConnection.scanFile(this.mContext, paths, null, null);
                int length = paths.length;
                int index = 0;
                while (index < length) {
                    String path = paths[index];
                    Uri fromFile = Uri.fromFile(new File(path));
                    // Sent through the application context held by the SdkContext singleton, not
                    // through the context held by this object.
                    SdkContext.getInstance().appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
                    // Paths no longer tracked here are dropped from the system media store
                    if (!existsPath(path)) {
                        ContentResolver contentResolver = this.mContext.getContentResolver();
                        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("_data");
                        stringBuilder.append("=?");
                        // Removes media store video rows whose _data column equals the path
                        // exactly. The number of rows removed is not checked.
                        contentResolver.delete(uri, stringBuilder.toString(), new String[]{path});
                    }
                    index++;
                }
            } catch (Exception e) {
                Logger.error("VVideoDao.scanFileByPath", e);
            }
        }
    }

    /**
     * Overwrites every stored column, file_path included, on the row whose _id equals mediaId, and
     * returns the number of rows changed. It is the way to change a row's path along with its
     * other fields.
     */
    public int updateById(VideoItem videoItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", videoItem.localUrl);
        contentValues.put("file_size", Long.valueOf(videoItem.fileSize));
        contentValues.put("file_type", Integer.valueOf(videoItem.mediaType));
        contentValues.put("album_id", Integer.valueOf(videoItem.albumId));
        contentValues.put("new", Integer.valueOf(videoItem.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(videoItem.favorite ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(videoItem.deleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(videoItem.onDisk ? 1 : 0));
        contentValues.put("location", videoItem.location);
        contentValues.put("longitude", videoItem.longitude);
        contentValues.put("latitude", videoItem.latitude);
        contentValues.put("create_date", Long.valueOf(videoItem.createTime));
        contentValues.put("duration", Long.valueOf(videoItem.durationMs));
        contentValues.put("codeRate", Integer.valueOf(videoItem.codeRate));
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Uri uri = CONTENT_URI;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("_id");
        stringBuilder.append("=?");
        // The id is turned into a string by concatenation because selection arguments must be
        // strings.
        return contentResolver.update(uri, contentValues, stringBuilder.toString(), new String[]{"" + videoItem.mediaId});
    }

    /**
     * Hard-deletes every row whose path equals the argument and returns the count. On the
     * configured device type, the path is then rescanned so the system can notice the file is
     * gone.
     */
    public int deleteByPath(String path) {
        int delete = this.mContext.getContentResolver().delete(CONTENT_URI, "file_path=?", new String[]{path});
        if (SdkConfig.deviceType == DeviceType.DDPai) {
            MediaScannerConnection.scanFile(this.mContext, new String[]{path}, null, null);
        }
        return delete;
    }

    /**
     * Returns every row newest first, with no deleted or finished filter, so soft-deleted and
     * unfinished entries are included. Rows with missing files are still dropped and repaired in
     * the table.
     */
    public List<VideoItem> listAll() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create_date");
        stringBuilder.append(" desc");
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, null, null, stringBuilder.toString()));
    }

    /**
     * Unlimited form of listByAlbumLimit: every finished, not-deleted video in the album, newest
     * first.
     */
    public List<VideoItem> listByAlbum(int albumId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("album_id");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String albumArg = String.valueOf(albumId);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc");
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, albumArg}, sortBuilder.toString()));
    }

    /**
     * Returns up to limit of the newest finished, not-deleted videos of one file_type, with a
     * non-positive limit raised to 1.
     */
    public List<VideoItem> listByFileTypeLimit(int fileType, int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("file_type");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String fileTypeArg = String.valueOf(fileType);
        if (limit <= 0) {
            limit = 1;
        }
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", ");
        sortBuilder.append(limit);
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, fileTypeArg}, sortBuilder.toString()));
    }

    /**
     * Updates the rows keyed by the item's localUrl, so file_path is the one column not written.
     * Every other column, including the deleted and finished flags, is overwritten from the item.
     * The number of rows changed is returned.
     */
    public int updateByPath(VideoItem videoItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_size", Long.valueOf(videoItem.fileSize));
        contentValues.put("file_type", Integer.valueOf(videoItem.mediaType));
        contentValues.put("album_id", Integer.valueOf(videoItem.albumId));
        contentValues.put("new", Integer.valueOf(videoItem.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(videoItem.favorite ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(videoItem.deleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(videoItem.onDisk ? 1 : 0));
        contentValues.put("location", videoItem.location);
        contentValues.put("longitude", videoItem.longitude);
        contentValues.put("latitude", videoItem.latitude);
        contentValues.put("create_date", Long.valueOf(videoItem.createTime));
        contentValues.put("duration", Long.valueOf(videoItem.durationMs));
        contentValues.put("codeRate", Integer.valueOf(videoItem.codeRate));
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Uri uri = CONTENT_URI;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file_path");
        stringBuilder.append("=?");
        return contentResolver.update(uri, contentValues, stringBuilder.toString(), new String[]{videoItem.localUrl});
    }

    /**
     * Counts finished, not-deleted rows by favorite flag without opening any file, so unlike the
     * list methods it also counts rows whose file has vanished.
     */
    public int countFavorites(boolean favorite) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("fave");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String favoriteArg = String.valueOf(favorite ? 1 : 0);
        // The projection asks the provider for a single aggregate column aliased my_number instead
        // of real rows.
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"count(*) as my_number"}, selection, new String[]{notDeleted, finished, favoriteArg}, null);
        int count = 0;
        if (query != null) {
            // An aggregate query gives one row. The loop keeps the last value read, and a null
            // cursor or no row leaves the count at 0.
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * Returns the newest finished, not-deleted video in the album, or null if there is none or its
     * file is missing. A missing file does not fall back to the next-newest row, because only one
     * row is fetched.
     */
    public VideoItem findLatestByAlbum(int albumId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("album_id");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String albumArg = String.valueOf(albumId);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, albumArg}, sortBuilder.toString()));
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Same single-row pattern as findLatestByAlbum, selecting on the fave column instead of
     * album_id.
     */
    public VideoItem findLatestFavorite(boolean favorite) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("fave");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String favoriteArg = String.valueOf(favorite ? 1 : 0);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, favoriteArg}, sortBuilder.toString()));
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Returns the first row whose file_path contains path anywhere, with no deleted or finished
     * filter and no sort order, so which of several matches comes back is up to the provider. A
     * percent sign or underscore inside path acts as a LIKE wildcard.
     */
    public VideoItem findLikePath(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file_path");
        stringBuilder.append(" LIKE ?");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, stringBuilder.toString(), new String[]{"%" + path + "%"}, null));
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Every finished, not-deleted video, newest first, with no limit.
     */
    public List<VideoItem> listFinished() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc");
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished}, sortBuilder.toString()));
    }

    /**
     * Counts finished, not-deleted videos in one album, in the same way as countFavorites,
     * including rows whose file is missing.
     */
    public int countByAlbum(int albumId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("album_id");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String albumArg = String.valueOf(albumId);
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"count(*) as my_number"}, selection, new String[]{notDeleted, finished, albumArg}, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * The single newest finished, not-deleted video, or null.
     */
    public VideoItem findLatestFinished() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished}, sortBuilder.toString()));
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Reports whether any row's file_path contains path as a substring. It ignores the deleted and
     * finished flags and never checks the file system. Only the file_path column is fetched and at
     * most one row is read.
     */
    public boolean existsPath(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file_path");
        stringBuilder.append(" LIKE ?");
        String selection = stringBuilder.toString();
        String[] projection = new String[]{"file_path"};
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        boolean exists = false;
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, projection, selection, new String[]{"%" + path + "%"}, sortBuilder.toString());
        if (query != null) {
            if (query.moveToNext()) {
                exists = true;
            }
            query.close();
        }
        return exists;
    }

    /**
     * Counts all finished, not-deleted rows. The count alias is assembled by concatenation but
     * gives the same my_number column as the other count methods.
     */
    public int countFinished() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        StringBuilder projectionBuilder = new StringBuilder();
        projectionBuilder.append("count(*) as ");
        projectionBuilder.append("my_number");
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{projectionBuilder.toString()}, selection, new String[]{notDeleted, finished}, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * Every finished, not-deleted video of one file_type, newest first.
     */
    public List<VideoItem> listByFileType(int fileType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("file_type");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String fileTypeArg = String.valueOf(fileType);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc");
        return toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, fileTypeArg}, sortBuilder.toString()));
    }

    /**
     * The single newest finished, not-deleted video of one file_type, or null if there is none or
     * its file is missing.
     */
    public VideoItem findLatestByFileType(int fileType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("file_type");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String fileTypeArg = String.valueOf(fileType);
        StringBuilder sortBuilder = new StringBuilder();
        sortBuilder.append("create_date");
        sortBuilder.append(" desc limit ");
        sortBuilder.append("0");
        sortBuilder.append(", 1");
        List list = toVideoList(this.mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{notDeleted, finished, fileTypeArg}, sortBuilder.toString()));
        return list.isEmpty() ? null : (VideoItem) list.get(0);
    }

    /**
     * Returns the raw file_path of every row in provider order, with no filter and no existence
     * check. It does none of the repair work that readVideos does, so stale paths are included.
     */
    public ArrayList<String> listAllPaths() {
        ArrayList<String> arrayList = new ArrayList();
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"file_path"}, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(query.getString(query.getColumnIndex("file_path")));
            }
            query.close();
        }
        return arrayList;
    }

    /**
     * Counts finished, not-deleted videos of one file_type. The result is 0 when the cursor is
     * null or empty, and it counts rows whose file is missing.
     */
    public int countByFileType(int fileType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("is_deleted=? and ");
        stringBuilder.append("is_down_finish=?");
        stringBuilder.append(" and ");
        stringBuilder.append("file_type");
        stringBuilder.append("=?");
        String selection = stringBuilder.toString();
        String notDeleted = "0";
        String finished = "1";
        String fileTypeArg = String.valueOf(fileType);
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"count(*) as my_number"}, selection, new String[]{notDeleted, finished, fileTypeArg}, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }
}
