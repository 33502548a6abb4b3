/*
 * Stores User records in the local user table through the ContentResolver at CONTENT_URI, using
 * mContext inherited from ProviderBase. insert adds a row, update rewrites every row with the same
 * login name, and the two queries map rows back into User objects field by field. Lookups are
 * keyed by login name, while the autoincrement _id only orders results and is read by queryAll.
 * Only scalar fields are kept: plainPassword goes in user_pwd and localCoverPath in user_avatar.
 * roles, friends, groups, des, vcode and coverPath are not persisted.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.ProviderBase;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao extends ProviderBase {

    public final static String   PATH = "user";
    public final static String   PATH_ITEM = "user/*";
    /**
     * BASE_URI with a single user segment appended; every call in this class targets this
     * collection URI.
     */
    public final static Uri      CONTENT_URI = ProviderContract.BASE_URI.buildUpon()
                                    .appendPath(PATH).build();
    /**
     * MIME types following Android's vnd.android.cursor.dir and vnd.android.cursor.item
     * convention, for the collection and for a single row.
     */
    public static final String   CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.user";
    public static final String   CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.user";
    /**
     * Defines every column except user_manual_logout, which comes from getNewAddColumns. insert,
     * update and both queries read or write that column, so it has to exist in the table before
     * they run.
     */
    public static final String   CREATE_SQL = "CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                              + "user_login_name VARCHAR,"
                                              + "user_nick_name VARCHAR,"
                                              + "user_pwd VARCHAR,"
                                              + "user_phone VARCHAR,"
                                              + "user_location VARCHAR,"
                                              + "user_sex TINYINT,"
                                              + "user_role_id TINYINT,"
                                              + "user_avatar VARCHAR,"
                                              + "user_svr_dirty TINYINT,"
                                              + "user_reg_date BIGINT,"
                                              + "user_lastlogin_date BIGINT)";

    /**
     * Not the table's key column; queryAll reads the key by the literal name _id.
     */
    public final static String   USER_ID = "id";
    public final static String   USER_LOGIN_NAME = "user_login_name";
    public final static String   USER_NICK_NAME = "user_nick_name";
    public final static String   USER_PWD = "user_pwd";
    public final static String   USER_PHONE = "user_phone";
    public final static String   USER_LOCATION = "user_location";
    public final static String   USER_SEX = "user_sex";
    public final static String   USER_ROLES = "user_role_id";
    public final static String   USER_AVATAR = "user_avatar";
    public final static String   USER_SVR_DIRTY = "user_svr_dirty";
    public final static String   USER_REG_DATE = "user_reg_date";
    public final static String   USER_LASTLOGIN_DATE = "user_lastlogin_date";
    public final static String   USER_MANUAL_LOGOUT = "user_manual_logout";//是否手动退出登录
    /**
     * Maps each column that CREATE_SQL lacks to its SQL type; it holds one entry,
     * user_manual_logout as TINYINT.
     */
    public static Map<String, String> getNewAddColumns() {
        Map<String, String> columns = new HashMap<>();
        columns.put(USER_MANUAL_LOGOUT, "TINYINT");
        return columns;
    }


    public UserDao(Context context) {
        super(context);
    }

    public void insert(User user) {
        ContentValues values = new ContentValues();
        //本地头像不存在时使用默认头像路径
        if(StringUtils.isEmpty(user.localCoverPath)||!new File(user.localCoverPath).exists()) {
            File defaultCover = new File(user.getLocalDftCoverPath());
            if (defaultCover.exists())
                user.localCoverPath = defaultCover.getAbsolutePath();
        }
        values.put(USER_LOGIN_NAME, user.loginName);
        values.put(USER_NICK_NAME, user.nickName);
        values.put(USER_PWD, user.plainPassword);
        values.put(USER_PHONE, user.phoneNo);
        values.put(USER_LOCATION,user.location);
        values.put(USER_SEX,user.sex);
        values.put(USER_AVATAR, user.localCoverPath);
        // Booleans are stored as 1 or 0, and both queries treat only 1 as true.
        values.put(USER_SVR_DIRTY, user.isSvrDirty?1:0);
        values.put(USER_REG_DATE, user.registerDate);
        values.put(USER_LASTLOGIN_DATE, user.lastLoginDate);
        values.put(USER_MANUAL_LOGOUT, user.isManualLogout ? 1 : 0);
        // The new row's _id comes from AUTOINCREMENT; user.id is neither written nor updated from
        // the insert result.
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    public List<User> queryAll() {
        List<User> userList = new ArrayList<User>();
        // Sorted by lastLoginDate descending, so the most recently logged-in user comes first.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null,
                USER_LASTLOGIN_DATE+" desc");
        // A null cursor yields an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                User user = new User();
                // _id is read as an int and widened into the long id.
                user.id = cursor.getInt(cursor.getColumnIndex("_id"));
                user.loginName = cursor.getString(cursor.getColumnIndex(USER_LOGIN_NAME));
                user.nickName = cursor.getString(cursor.getColumnIndex(USER_NICK_NAME));
                user.plainPassword = cursor.getString(cursor.getColumnIndex(USER_PWD));
                user.phoneNo = cursor.getString(cursor.getColumnIndex(USER_PHONE));
                user.location = cursor.getString(cursor.getColumnIndex(USER_LOCATION));
                user.sex = cursor.getInt(cursor.getColumnIndex(USER_SEX));
                user.isSvrDirty = cursor.getInt(cursor.getColumnIndex(USER_SVR_DIRTY))==1;
                // The path comes back as stored; insert's default-avatar fallback is not applied
                // again on read.
                user.localCoverPath = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
                user.registerDate = cursor.getLong(cursor.getColumnIndex(USER_REG_DATE));
                user.lastLoginDate = cursor.getLong(cursor.getColumnIndex(USER_LASTLOGIN_DATE));
                user.isManualLogout = cursor.getInt(cursor.getColumnIndex(USER_MANUAL_LOGOUT)) == 1;
                userList.add(user);
            }
            cursor.close();
        }
        return userList;
    }
    public User queryByLoginName(String loginName) {
        User user = null;
        // Ordered by _id descending, so when several rows share the login name the most recently
        // inserted one is returned.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null,
                USER_LOGIN_NAME + "=?", new String[] { loginName }, "_id"
                        + " desc");
        // Returns null when the cursor is null or no row matches. Unlike queryAll, it leaves id at
        // 0.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                user = new User();
                user.loginName = cursor.getString(cursor.getColumnIndex(USER_LOGIN_NAME));
                user.nickName = cursor.getString(cursor.getColumnIndex(USER_NICK_NAME));
                user.plainPassword = cursor.getString(cursor.getColumnIndex(USER_PWD));
                user.phoneNo = cursor.getString(cursor.getColumnIndex(USER_PHONE));
                user.location = cursor.getString(cursor.getColumnIndex(USER_LOCATION));
                user.sex = cursor.getInt(cursor.getColumnIndex(USER_SEX));
                user.localCoverPath = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
                user.isSvrDirty = cursor.getInt(cursor.getColumnIndex(USER_SVR_DIRTY))==1;
                user.registerDate = cursor.getLong(cursor.getColumnIndex(USER_REG_DATE));
                user.lastLoginDate = cursor.getLong(cursor.getColumnIndex(USER_LASTLOGIN_DATE));
                user.isManualLogout = cursor.getInt(cursor.getColumnIndex(USER_MANUAL_LOGOUT)) == 1;
            }
            cursor.close();
        }
        return user;
    }


    /**
     * Matches rows by login name, not by id, and overwrites every stored column of each match. It
     * returns the number of rows changed, which is 0 when none match. It does not apply insert's
     * default-avatar fallback.
     */
    public int update(User user) {
        ContentValues values = new ContentValues();
        values.put(USER_LOGIN_NAME, user.loginName);
        values.put(USER_NICK_NAME, user.nickName);
        values.put(USER_PWD, user.plainPassword);
        values.put(USER_PHONE, user.phoneNo);
        values.put(USER_LOCATION,user.location);
        values.put(USER_SEX,user.sex);
        values.put(USER_AVATAR, user.localCoverPath);
        values.put(USER_SVR_DIRTY, user.isSvrDirty?1:0);
        values.put(USER_REG_DATE, user.registerDate);
        values.put(USER_LASTLOGIN_DATE, user.lastLoginDate);
        values.put(USER_MANUAL_LOGOUT, user.isManualLogout ? 1 : 0);
        // The string concatenation turns a null loginName into the text null, so such a call
        // matches only rows whose login name is literally that text, never rows holding SQL NULL.
        return mContext.getContentResolver().update(
                CONTENT_URI,
                values,
                USER_LOGIN_NAME + "=?",
                new String[] { "" + user.loginName });


    }

}
