/*
 * Maps VConfig objects to and from the vconfig content URI through the context's ContentResolver.
 * Inserts and updates write the same eleven columns, with booleans stored as 1 or 0; reads also
 * fill rowId from _id. Writes send the object's values as given, while reads can override the
 * auto-download flag for custom devices.
 */
package com.bririrex.app.sdk.config.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.update.DeviceChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VConfigProvider extends ProviderBase {

    public static final Uri CONTENT_URI = ProviderContract.BASE_URI
            .buildUpon().appendPath("vconfig").build();

    public VConfigProvider(Context context) {
        super(context);
    }


    /**
     * rowId is not written, so the table assigns _id and the passed object keeps its old rowId;
     * call queryConfigs to learn the new id.
     */
    public void insertConfig(VConfig config) {
        ContentValues values = new ContentValues();
        values.put("language_tag", config.language);
        values.put("country_tag", config.country);
        values.put("is_auto_down", config.autoDownOnWifi ? 1 : 0);
        values.put("is_bg_down", config.backgroundDown ? 1 : 0);
        values.put("isDownFull1080p", config.downFull1080p ? 1 : 0);
        values.put("isSupportNativePlay", config.nativePlaySupport);
        values.put("isSupportThumb", config.thumbSupported ? 1 : 0);
        values.put("appStorageSize", config.storageSize);
        values.put("appStoragePath", config.storagePath);
        values.put("appUseTimes", config.useTimes);
        values.put("crashNum", config.crashNum);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    public int updateConfig(VConfig config) {
        ContentValues values = new ContentValues();
        values.put("language_tag", config.language);
        values.put("country_tag", config.country);
        values.put("is_auto_down", config.autoDownOnWifi ? 1 : 0);
        values.put("is_bg_down", config.backgroundDown ? 1 : 0);
        values.put("isDownFull1080p", config.downFull1080p ? 1 : 0);
        values.put("isSupportNativePlay",config.nativePlaySupport);
        values.put("isSupportThumb",config.thumbSupported?1:0);
        values.put("appStorageSize",config.storageSize);
        values.put("appStoragePath",config.storagePath);
        values.put("appUseTimes", config.useTimes);
        values.put("crashNum", config.crashNum);
        // Returns how many rows changed; only the row whose _id equals config.rowId is matched.
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{config.rowId + ""});
    }

    public List<VConfig> queryConfigs() {
        List<VConfig> configs = new ArrayList<>();
        // A null cursor yields an empty list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VConfig config = new VConfig();
                config.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                config.language = cursor.getString(cursor.getColumnIndex("language_tag"));
                config.country = cursor.getString(cursor.getColumnIndex("country_tag"));
                // Any stored value other than 1 reads as false.
                config.autoDownOnWifi = cursor.getInt(cursor.getColumnIndex("is_auto_down")) == 1;
                config.backgroundDown = cursor.getInt(cursor.getColumnIndex("is_bg_down")) == 1;
                config.downFull1080p = cursor.getInt(cursor.getColumnIndex("isDownFull1080p")) == 1;
                config.nativePlaySupport = cursor.getInt(cursor.getColumnIndex("isSupportNativePlay"));
                config.thumbSupported = cursor.getInt(cursor.getColumnIndex("isSupportThumb")) == 1;
                config.storageSize = cursor.getLong(cursor.getColumnIndex("appStorageSize"));
                config.storagePath = cursor.getString(cursor.getColumnIndex("appStoragePath"));
                config.useTimes = cursor.getInt(cursor.getColumnIndex("appUseTimes"));
                config.crashNum = cursor.getInt(cursor.getColumnIndex("crashNum"));
                //部分定制版本不允许或不需要自动下载，强制改为false
                if (DeviceChecks.isCustomDevice() || SdkConfig.deviceType == DeviceType.Custom_NE) {
                    config.autoDownOnWifi = false;
                }
                configs.add(config);
            }
            cursor.close();
        }
        return configs;
    }

    /**
     * Returns pairs of column name and SQL type, here only is_bg_down as TINYINT.
     */
    public static Map<String, String> getColumnTypes() {
        HashMap<String, String> columnTypes = new HashMap<String, String>();
        columnTypes.put("is_bg_down", "TINYINT");
        return columnTypes;
    }
}
