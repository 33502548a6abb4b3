package com.bririrex.app.sdk.bz.uuid.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.uuid.db.UuidDao;
import com.bririrex.app.sdk.bz.uuid.model.UuidStats;

/**
 * The factory tool's UUID codes, kept in the local uuid table (one row per bound code, the code as
 * its _id). A code enters the table only when it is bound, so every counted code is used.
 */
public class UuidManager {
    private static final UuidManager instance = new UuidManager();

    public static UuidManager getInstance() {
        return instance;
    }

    private ContentResolver resolver() {
        return VApplication.getAppContext().getContentResolver();
    }

    public UuidStats getStats() {
        UuidStats stats = new UuidStats();
        Cursor cursor = resolver().query(UuidDao.CONTENT_URI, new String[]{"count(*)"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                stats.total = cursor.getInt(0);
            }
            cursor.close();
        }
        stats.usedA = stats.total;
        return stats;
    }

    /** Binds a code; false when it is not positive or already bound. */
    public Boolean bindUuid(Integer code) {
        if (code <= 0) {
            return false;
        }
        Cursor cursor = resolver().query(UuidDao.CONTENT_URI, new String[]{"_id"}, "_id=?",
                new String[]{String.valueOf(code)}, null);
        boolean bound = false;
        if (cursor != null) {
            bound = cursor.moveToFirst();
            cursor.close();
        }
        if (bound) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("_id", code);
        return resolver().insert(UuidDao.CONTENT_URI, values) != null;
    }
}
