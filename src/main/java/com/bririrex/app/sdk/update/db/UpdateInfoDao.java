/*
 * Reads and writes device update-package records through the content provider at updateInfoUri,
 * mapping each row's columns to and from DeviceFileEntry fields. Rows are matched by up_model:
 * updateFileSize and updateInfo change every row with that model, and findByModel returns the one
 * with the highest _id. insertInfo and updateInfo write the same twelve columns, and both readers
 * decode them the same way, so a column added in one method must be added in the others too.
 */
package com.bririrex.app.sdk.update.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 版本更新信息数据持久化对象
 */
public class UpdateInfoDao extends ProviderBase {
    /**
     * 版本更新信息URI
     */
    public static final Uri updateInfoUri = ProviderContract.BASE_URI.buildUpon().appendPath("vupdateinfo").build();
    
    public UpdateInfoDao(Context context){
        super(context);
    }
    
    /**
     * 始终返回 null
     */
    public static Map<String, String> getExtraInfo(){
        return null;
    }
    
    /**
     * 更新升级包大小
     * @param fileSize 文件大小
     */
    public int updateFileSize(String devModel, long fileSize)  {  
        ContentValues values = new ContentValues();  
        values.put("file_size", fileSize);
        String where = "up_model" + "=?";
        String[] selectionArgs = {devModel};  
        // Only file_size changes; the result is the number of matching rows, and it is 0 when no
        // row has this model.
        return mContext.getContentResolver().update(updateInfoUri, values, where, selectionArgs);  
    } 
    
    /**
     * 根据设备型号查询升级信息
     * @param devModel 设备型号
     */
    public DeviceFileEntry findByModel(String devModel){
        String sql = "up_model=?";
        // Descending _id order puts the highest _id first, so when several rows share a model, the
        // newest-numbered one is returned.
        Cursor c = mContext.getContentResolver().query(updateInfoUri, null, sql, new String[]{devModel}, "_id desc");
        DeviceFileEntry updateInfo = null;
        // A null cursor yields null without reading anything.
        if (c == null) {
            return updateInfo;
        }
        // Only the first row is read; when the query finds no rows the method returns null.
        if (c.moveToNext()) {
            updateInfo = new DeviceFileEntry();
            updateInfo.id = c.getInt(c.getColumnIndex("_id"));
            updateInfo.model = c.getString(c.getColumnIndex("up_model"));
            updateInfo.version = c.getString(c.getColumnIndex("up_version"));
            updateInfo.description = c.getString(c.getColumnIndex("up_des"));
            updateInfo.url = c.getString(c.getColumnIndex("download_url"));
            updateInfo.localPath = c.getString(c.getColumnIndex("local_path"));
            updateInfo.fileName = c.getString(c.getColumnIndex("file_name"));
            updateInfo.fileSize = c.getLong(c.getColumnIndex("file_size"));
            updateInfo.blockId = c.getString(c.getColumnIndex("block_id"));
            updateInfo.blockDownSize = c.getString(c.getColumnIndex("block_down_size"));
            updateInfo.serverMd5 = c.getString(c.getColumnIndex("md5_code"));
            // Any stored value other than 1 reads as false.
            updateInfo.downloaded = c.getInt(c.getColumnIndex("is_download")) == 1 ? true : false;
            updateInfo.type = c.getInt(c.getColumnIndex("dev_type"));
        }
        // Closed once reading ends; the early return above has no cursor to close.
        c.close();
        
        return updateInfo;
    }
    
    /**
     * 插入升级信息
     * @param updateInfo 设备升级信息
     */
    public void insertInfo(DeviceFileEntry updateInfo) {
        // _id is not set here, and nothing checks for an existing row with the same up_model. Two
        // inserts for one model therefore leave two rows, and findByModel then reads the one with
        // the higher _id.
        ContentValues values = new ContentValues();
        values.put("up_model", updateInfo.model);
        values.put("up_version", updateInfo.version);
        values.put("up_des", updateInfo.description);
        values.put("download_url", updateInfo.url);
        values.put("local_path", updateInfo.localPath);
        values.put("file_name", updateInfo.fileName);
        values.put("file_size", updateInfo.fileSize);
        values.put("block_id", updateInfo.blockId);
        values.put("block_down_size", updateInfo.blockDownSize);
        values.put("md5_code", updateInfo.serverMd5);
        values.put("is_download", updateInfo.downloaded ? 1 : 0);
        values.put("dev_type", updateInfo.type);
        mContext.getContentResolver().insert(updateInfoUri, values);
    }
    
    /**
     * 更新升级信息
     * @param updateInfo 升级信息
     * @return int return update record count
     */
    public int updateInfo(DeviceFileEntry updateInfo){
        // Rewrites every column, including up_model, which is also the match key. A return of 0
        // means no row exists for this model and nothing was written.
        ContentValues values = new ContentValues();
        values.put("up_model", updateInfo.model);
        values.put("up_version", updateInfo.version);
        values.put("up_des", updateInfo.description);
        values.put("download_url", updateInfo.url);
        values.put("local_path", updateInfo.localPath);
        values.put("file_name", updateInfo.fileName);
        values.put("file_size", updateInfo.fileSize);
        values.put("block_id", updateInfo.blockId);
        values.put("block_down_size", updateInfo.blockDownSize);
        values.put("md5_code", updateInfo.serverMd5);
        values.put("is_download", updateInfo.downloaded ? 1 : 0);
        values.put("dev_type", updateInfo.type);
        String where = "up_model" + "=?";
        String[] selectionArgs = {updateInfo.model}; 
        return mContext.getContentResolver().update(updateInfoUri, values, where, selectionArgs);
    }
    
    /**
     * 查询所有升级信息
     * @return 所有升级信息
     */
    public List<DeviceFileEntry> findAll(){
        List<DeviceFileEntry> updateList = new ArrayList<DeviceFileEntry>();
        // No selection and no sort order, so every row comes back in whatever order the provider
        // gives.
        Cursor c = mContext.getContentResolver().query(updateInfoUri, null, null, null, null);
        // Callers get an empty list rather than null when the query returns no cursor, so they can
        // iterate without a check.
        if (c == null) {
            return updateList;
        }
        while (c.moveToNext()) {
            DeviceFileEntry updateInfo = new DeviceFileEntry();
            updateInfo.id = c.getInt(c.getColumnIndex("_id"));
            String devModel = c.getString(c.getColumnIndex("up_model"));
            updateInfo.model = devModel;
            updateInfo.version = c.getString(c.getColumnIndex("up_version"));
            updateInfo.description = c.getString(c.getColumnIndex("up_des"));
            updateInfo.url = c.getString(c.getColumnIndex("download_url"));
            updateInfo.localPath = c.getString(c.getColumnIndex("local_path"));
            updateInfo.fileName = c.getString(c.getColumnIndex("file_name"));
            updateInfo.fileSize = c.getLong(c.getColumnIndex("file_size"));
            updateInfo.blockId = c.getString(c.getColumnIndex("block_id"));
            updateInfo.blockDownSize = c.getString(c.getColumnIndex("block_down_size"));
            updateInfo.serverMd5 = c.getString(c.getColumnIndex("md5_code"));
            updateInfo.downloaded = c.getInt(c.getColumnIndex("is_download")) == 1 ? true : false;
            updateInfo.type = c.getInt(c.getColumnIndex("dev_type"));
            updateList.add(updateInfo);
        }
        c.close();
        return updateList;
    }
}
