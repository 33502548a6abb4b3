/*
 * Reads and writes album rows through the ContentResolver at CONTENT_URI. Each row's _id,
 * album_name, device_name and create_date columns map to Album fields, with device_name carried in
 * Album.bssid. Each query builds a new list and closes the cursor after reading. The list is empty
 * when the resolver returns a null cursor or no rows.
 */
package com.bririrex.app.sdk.video.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumDao extends ProviderBase {
    /**
     * Provider path "valbum" under ProviderContract.BASE_URI; every method in this class targets
     * it.
     */
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("valbum").build();

    public AlbumDao(Context context) {
        super(context);
    }

    /**
     * Always returns null.
     */
    public static Map<String, String> getHttpHeaders() {
        return null;
    }


    public List<Album> queryById(int albumId) {
        List<Album> result = new ArrayList<Album>();
        String selection = "_id=?";
        // The int id is passed as a string selection argument, so the _id desc sort only matters
        // if more than one row matches.
        String[] selectionArgs = {"" + albumId};
        String sortOrder = "_id desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album albumInfo = new Album();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.bssid = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                result.add(albumInfo);
            }
            cursor.close();
        }
        return result;
    }

    public List<Album> queryByDeviceName(String deviceName) {
        List<Album> result = new ArrayList<Album>();
        // Matches the device name exactly, so every album stored for that device comes back,
        // newest _id first.
        String selection = "device_name=?";
        String[] selectionArgs = {deviceName};
        String sortOrder = "_id desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album albumInfo = new Album();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.bssid = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                result.add(albumInfo);
            }
            cursor.close();
        }
        return result;
    }


    public void insertAlbum(Album info) {
        // No _id is put, so info.id is ignored here, and the Uri returned by insert is discarded.
        ContentValues values = new ContentValues();
        values.put("album_name", info.name);
        values.put("device_name", info.bssid);
        values.put("create_date", info.createTime);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    public int updateAlbum(Album info) {
        ContentValues targetValue = new ContentValues();
        targetValue.put("album_name", info.name);
        targetValue.put("device_name", info.bssid);
        targetValue.put("create_date", info.createTime);
        String whereStr = "_id=?";
        // The row is chosen by info.id and all three columns are overwritten. The result is the
        // count of changed rows, 0 when no row has that id.
        String[] args = {"" + info.id};
        int num = mContext.getContentResolver().update(CONTENT_URI, targetValue, whereStr, args);
        return num;
    }

    public List<Album> queryAll() {
        List<Album> result = new ArrayList<Album>();
        // No selection or sort order: every album row is read, in whatever order the provider
        // returns.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album albumInfo = new Album();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.bssid = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                result.add(albumInfo);
            }
            cursor.close();
        }
        return result;
    }
}
