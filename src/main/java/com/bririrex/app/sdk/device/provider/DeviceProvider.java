/*
 * Stores Device records in the device content table and reads them back through the context's
 * ContentResolver. Inserts, updates by _id and updates by Wi-Fi BSSID all write the same
 * twenty-one columns. Every read goes through cursorToDevices, which also fills placeholders and
 * works out the API type from the manufacturer and model. Most targeted changes are keyed on the
 * BSSID column, so they affect every row that shares that BSSID. After setLastLogin, only rows
 * with the given BSSID carry the last-login flag, and saveDevice can also create or rename the
 * matching media album.
 */
package com.bririrex.app.sdk.device.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.core.ModelLookup;
import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceProvider extends ProviderBase {

    /**
     * Built by appending "device" to the provider's base URI.
     */
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI
            .buildUpon().appendPath("device").build();

    public DeviceProvider(Context context) {
        super(context);
    }

    public void saveDevice(Device device) {
        // Inserts the row without touching any album.
        this.saveDevice(device,false);
    }

    /**
     * Always inserts a new row, even when one with the same BSSID already exists; updateByBssid
     * changes existing rows instead.
     */
    public void saveDevice(Device device, boolean asAlbum) {
        ContentValues values = new ContentValues();
        values.put("logon_name", device.userName);
        values.put("logon_pwd", device.userPwd);
        values.put("version", device.version);
        values.put("dev_uuid", device.devUuid);
        values.put("p2p_uuid", device.p2pUuid);
        values.put("dev_name", device.deviceName);
        values.put("ip_addr", device.ipAddrStr);
        values.put("dev_type", device.devType);
        values.put("dev_wifi_bssid", device.bssid);
        values.put("dev_wifi_ssid", device.ssid);
        values.put("dev_wifi_pwd", device.wifiPwd);
        values.put("lastAccessDate", device.lastAccessDate);
        values.put("mfgr", device.mfgr);
        values.put("model", device.model);
        values.put("mac_addr", device.macAddr);
        values.put("need_down_num", device.remoteFileNum);
        values.put("dev_cover_path", device.coverImgPath);
        values.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        values.put("last_login", device.isLastLogin? 1 : 0);
        values.put("total_run_time", device.runTime);
        values.put("dev_update_url", device.updateSourceUrl);
        // deviceId is not written, so the table assigns _id and the passed object keeps its old
        // deviceId.
        mContext.getContentResolver().insert(CONTENT_URI, values);

        if (asAlbum) {
            // The album is looked up by the device's BSSID; only the first match is renamed, and
            // its creation time is reset to now.
            List<Album> exist = SdkContext.getInstance().mediaManager.albumDao.queryByDeviceName(device.bssid);
            if (exist.isEmpty()) {
                Album album = new Album();
                // The album name comes from the SSID, passed with the device through
                // DeviceChecks.stripModelPrefix.
                album.name = DeviceChecks.stripModelPrefix(device.ssid, device);
                album.bssid = device.bssid;
                album.createTime = System.currentTimeMillis();
                SdkContext.getInstance().mediaManager.albumDao.insertAlbum(album);
            } else {
                Album alb = exist.get(0);
                alb.name = DeviceChecks.stripModelPrefix(device.ssid, device);
                alb.createTime = System.currentTimeMillis();
                SdkContext.getInstance().mediaManager.albumDao.updateAlbum(alb);
            }
        }
    }

    /**
     * Rewrites every column of the row whose _id equals deviceId, so fields left unset on the
     * object overwrite the stored values; returns the number of rows changed.
     */
    public int updateDevice(Device device) {
        ContentValues values = new ContentValues();
        values.put("logon_name", device.userName);
        values.put("logon_pwd", device.userPwd);
        values.put("version", device.version);
        values.put("dev_uuid", device.devUuid);
        values.put("p2p_uuid", device.p2pUuid);
        values.put("dev_name", device.deviceName);
        values.put("ip_addr", device.ipAddrStr);
        values.put("dev_type", device.devType);
        values.put("dev_wifi_bssid", device.bssid);
        values.put("dev_wifi_ssid", device.ssid);
        values.put("dev_wifi_pwd", device.wifiPwd);
        values.put("lastAccessDate", device.lastAccessDate);
        values.put("mfgr", device.mfgr);
        values.put("model", device.model);
        values.put("mac_addr", device.macAddr);
        values.put("need_down_num", device.remoteFileNum);
        values.put("dev_cover_path", device.coverImgPath);
        values.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        values.put("last_login", device.isLastLogin? 1 : 0);
        values.put("total_run_time", device.runTime);
        values.put("dev_update_url", device.updateSourceUrl);
        return mContext.getContentResolver().update(CONTENT_URI, values,
                                                    "_id=?", new String[]{device.deviceId + ""});
    }

    /**
     * Writes the same columns as updateDevice, but every row with this BSSID is rewritten, so any
     * duplicates end up with identical values.
     */
    public int updateByBssid(Device device) {
        ContentValues values = new ContentValues();
        values.put("logon_name", device.userName);
        values.put("logon_pwd", device.userPwd);
        values.put("version", device.version);
        values.put("dev_uuid", device.devUuid);
        values.put("p2p_uuid", device.p2pUuid);
        values.put("dev_name", device.deviceName);
        values.put("ip_addr", device.ipAddrStr);
        values.put("dev_type", device.devType);
        values.put("dev_wifi_bssid", device.bssid);
        values.put("dev_wifi_ssid", device.ssid);
        values.put("dev_wifi_pwd", device.wifiPwd);
        values.put("lastAccessDate", device.lastAccessDate);
        values.put("mfgr", device.mfgr);
        values.put("model", device.model);
        values.put("mac_addr", device.macAddr);
        values.put("need_down_num", device.remoteFileNum);
        values.put("dev_cover_path", device.coverImgPath);
        values.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        values.put("last_login", device.isLastLogin? 1 : 0);
        values.put("total_run_time", device.runTime);
        values.put("dev_update_url", device.updateSourceUrl);
        return mContext.getContentResolver().update(CONTENT_URI, values,
                                                    "dev_wifi_bssid=?", new String[]{device.bssid});
    }

    public List<Device> listDevices() {
        // Returns all rows in the provider's default order; the list is empty when the query gives
        // no cursor.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        List<Device> devices = cursorToDevices(cursor);
        return devices;
    }

    public int deleteByBssid(String devBssid) {
        // Removes every row with this BSSID and returns how many were deleted.
        return mContext.getContentResolver().delete(CONTENT_URI, "dev_wifi_bssid=?",
                                                    new String[]{devBssid});
    }

    public Device findByBssid(String devBssId) {
        // Sorting by _id descending makes the most recently inserted row win when several share
        // the BSSID; null is returned when none match.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, "dev_wifi_bssid=?",
                                                            new String[]{devBssId}, "_id desc");
        List<Device> devices = cursorToDevices(cursor);
        if (!devices.isEmpty()) {
            return devices.get(0);
        }
        return null;
    }

    public int setLastLogin(Device dev) {
        // A null device or an empty BSSID changes nothing and returns 0.
        if(dev == null || StringUtils.isEmpty(dev.bssid)){
            return 0;
        }
        String loginBssid = dev.bssid;
        int ret = 0;
        //将原来登录的设备 重置成false
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, "last_login=?", new String[]{"1"}, null);
        List<Device> devices = cursorToDevices(cursor);
        for (int i = 0; devices != null && i < devices.size(); i++) {
            Device device = devices.get(i);
            // Rows already flagged for the login BSSID are skipped here and set again below.
            if (!loginBssid.equals(device.bssid)) {
                device.isLastLogin = false;
                // Clearing goes through updateDevice, so each cleared row is rewritten whole from
                // the values just read.
                updateDevice(device);
            }
        }
        ContentValues values = new ContentValues();
        values.put("last_login", 1);
        values.put("total_run_time", dev.runTime);
        // Sets the flag and run time on every row with the login BSSID, and the return value is
        // that row count, so 0 means the device has no stored row. Example: A is flagged, B is
        // not, and B logs in; A is cleared, B is set, and 1 is returned.
        ret = mContext.getContentResolver().update(CONTENT_URI, values, "dev_wifi_bssid=?", new String[]{
                                                           loginBssid});
        return ret;
    }

    public int updateNeedDownNum(String devBssid, int needDownNum) {
        ContentValues values = new ContentValues();
        // Changes only need_down_num on rows with this BSSID and returns the count.
        values.put("need_down_num", needDownNum);
        return mContext.getContentResolver().update(CONTENT_URI, values,
                                                    "dev_wifi_bssid=?", new String[]{devBssid});
    }

    public int updateBindedPhoneImei(String phoneImei, String devBssid) {
        ContentValues values = new ContentValues();
        // The phone value comes first and the BSSID second, the reverse of the neighbouring
        // setters; only that one column changes.
        values.put("dev_binded_phone_imei", phoneImei);
        return mContext.getContentResolver().update(CONTENT_URI, values,
                                                    "dev_wifi_bssid=?", new String[]{devBssid});
    }

    public int updateCoverPath(String devBssid, String coverPath) {
        ContentValues values = new ContentValues();
        // Changes only the cover path on rows with this BSSID and returns the count.
        values.put("dev_cover_path", coverPath);
        return mContext.getContentResolver().update(CONTENT_URI, values,
                                                    "dev_wifi_bssid=?", new String[]{devBssid});
    }

    /**
     * Turns each row into a Device and closes the cursor afterwards; a null cursor gives an empty
     * list.
     */
    private List<Device> cursorToDevices(Cursor cursor) {
        List<Device> devices = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Device device = new Device();
                device.deviceId = cursor.getInt(cursor.getColumnIndex("_id"));
                device.userName = cursor.getString(cursor.getColumnIndex("logon_name"));
                device.userPwd = cursor.getString(cursor.getColumnIndex("logon_pwd"));
                device.version = cursor.getString(cursor.getColumnIndex("version"));
                device.devUuid = cursor.getString(cursor.getColumnIndex("dev_uuid"));
                device.p2pUuid = cursor.getString(cursor.getColumnIndex("p2p_uuid"));
                device.deviceName = cursor.getString(cursor.getColumnIndex("dev_name"));
                device.ipAddrStr = cursor.getString(cursor.getColumnIndex("ip_addr"));
                device.devType = cursor.getInt(cursor.getColumnIndex("dev_type"));
                device.bssid = cursor.getString(cursor.getColumnIndex("dev_wifi_bssid"));
                device.ssid = cursor.getString(cursor.getColumnIndex("dev_wifi_ssid"));
                device.wifiPwd = cursor.getString(cursor.getColumnIndex("dev_wifi_pwd"));
                device.lastAccessDate = cursor.getLong(cursor.getColumnIndex("lastAccessDate"));
                device.mfgr = cursor.getString(cursor.getColumnIndex("mfgr"));
                device.model = cursor.getString(cursor.getColumnIndex("model"));
                device.macAddr = cursor.getString(cursor.getColumnIndex("mac_addr"));
                device.remoteFileNum = cursor.getInt(cursor.getColumnIndex("need_down_num"));
                device.coverImgPath = cursor.getString(cursor.getColumnIndex("dev_cover_path"));
                device.bindedPhoneFlag = cursor.getString(cursor.getColumnIndex("dev_binded_phone_imei"));
                device.isLastLogin = cursor.getInt(cursor.getColumnIndex("last_login")) == 1;
                device.runTime = cursor.getInt(cursor.getColumnIndex("total_run_time"));
                device.updateSourceUrl = cursor.getString(cursor.getColumnIndex("dev_update_url"));
                // A null cover path becomes an empty string, while a null bound-phone value
                // becomes a single space, so callers see different placeholders for the two.
                device.coverImgPath = device.coverImgPath == null ? "" : device.coverImgPath;
                device.bindedPhoneFlag = device.bindedPhoneFlag == null ? " " : device.bindedPhoneFlag;
                // devApiType is not stored; it is looked up from the manufacturer and model on
                // every read, so it follows ModelLookup rather than the saved row.
                device.devApiType = ModelLookup.findModel(device.mfgr, device.model).devApiType;
                devices.add(device);
            }
            cursor.close();
        }
        return devices;
    }

    /**
     * Returns pairs of column name and SQL type for six of the columns.
     */
    public static Map<String, String> getColumnTypes() {
        HashMap<String, String> columnTypes = new HashMap<String, String>();
        columnTypes.put("need_down_num", "TINYINT");
        columnTypes.put("last_login", "TINYINT");
        columnTypes.put("dev_cover_path", "VARCHAR");
        columnTypes.put("dev_binded_phone_imei", "VARCHAR");
        columnTypes.put("total_run_time", "TINYINT");
        columnTypes.put("dev_update_url", "VARCHAR");
        return columnTypes;
    }

}
