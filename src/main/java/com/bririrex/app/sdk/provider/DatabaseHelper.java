/*
 * Builds the app's SQLite schema the first time the database file is opened: eight tables, one per
 * DAO plus a uuid table, with some tables widened by columns that their DAOs list. onCreate runs
 * only when no database file exists yet. onUpgrade does nothing, so an existing file keeps the
 * schema it was first created with.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.device.provider.DeviceProvider;
import com.bririrex.app.sdk.video.dao.VideoDao;

import java.util.Map;

/**
 * The SQLite database behind VYProvider: one table per DAO, with the columns the DAOs write and
 * read. The columns that the DAOs list as added ones (getColumnTypes, getExtraColumns,
 * getNewAddColumns) are added to their tables after the CREATE TABLE.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "vy_app.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on phones that
     * already have the database.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction, so any failing statement, such as an
     * ALTER adding a column that already exists, rolls back the whole schema and the open throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fixed device columns. DeviceProvider's extra columns are added right after, so a name
        // listed both here and there would fail with a duplicate column.
        db.execSQL("CREATE TABLE vdev (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "logon_name VARCHAR,logon_pwd VARCHAR,version VARCHAR,dev_uuid VARCHAR,"
                + "p2p_uuid VARCHAR,dev_name VARCHAR,ip_addr VARCHAR,dev_type TINYINT,"
                + "dev_wifi_bssid VARCHAR,dev_wifi_ssid VARCHAR,dev_wifi_pwd VARCHAR,"
                + "lastAccessDate BIGINT,mfgr VARCHAR,model VARCHAR,mac_addr VARCHAR)");
        // Must follow its CREATE TABLE, since ALTER TABLE needs the table to exist; the same order
        // holds for vvideo, vconfig and user below.
        addColumns(db, "vdev", DeviceProvider.getColumnTypes());
        db.execSQL("CREATE TABLE valbum (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "album_name VARCHAR,device_name VARCHAR,create_date BIGINT)");
        db.execSQL("CREATE TABLE vvideo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id INTEGER,new TINYINT,"
                + "fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,"
                + "longitude VARCHAR,latitude VARCHAR,create_date BIGINT,codeRate INTEGER)");
        addColumns(db, "vvideo", VideoDao.getExtraColumns());
        db.execSQL("CREATE TABLE vimage (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id INTEGER,is_new TINYINT,"
                + "fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,"
                + "longitude VARCHAR,latitude VARCHAR,create_date BIGINT,attachVideoName VARCHAR)");
        db.execSQL("CREATE TABLE vupdate (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "up_model VARCHAR,up_version VARCHAR,up_des VARCHAR,download_url VARCHAR,"
                + "local_path VARCHAR,file_name VARCHAR,file_size BIGINT,block_id VARCHAR,"
                + "block_down_size VARCHAR,md5_code VARCHAR,is_download TINYINT,dev_type TINYINT)");
        db.execSQL("CREATE TABLE vconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "language_tag VARCHAR,country_tag VARCHAR,is_auto_down TINYINT,isDownFull1080p TINYINT,"
                + "isSupportNativePlay TINYINT,isSupportThumb TINYINT,appStorageSize BIGINT,"
                + "appStoragePath VARCHAR,appUseTimes INTEGER,crashNum INTEGER)");
        addColumns(db, "vconfig", VConfigProvider.getColumnTypes());
        // UserDao supplies its own CREATE statement, and its table must be named user for the
        // ALTER on the next line to find it.
        db.execSQL(UserDao.CREATE_SQL);
        addColumns(db, "user", UserDao.getNewAddColumns());
        db.execSQL("CREATE TABLE uuid (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Version 1 is the only schema so far. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each map entry becomes one ALTER TABLE ADD COLUMN, run in the map's iteration order. For
     * example, an entry of gps to VARCHAR on vdev gives ALTER TABLE vdev ADD COLUMN gps VARCHAR.
     * Keys and values are pasted in as written, so they must be plain column names and SQL types.
     * An empty map adds nothing.
     */
    private void addColumns(SQLiteDatabase db, String table, Map<String, String> columnTypes) {
        for (Map.Entry<String, String> column : columnTypes.entrySet()) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.getKey() + " " + column.getValue());
        }
    }
}
