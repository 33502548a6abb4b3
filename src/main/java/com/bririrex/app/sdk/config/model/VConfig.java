/*
 * Holds the app-wide settings and counters that are stored as one row of the vconfig table, along
 * with the defaults a fresh install starts from.
 */
package com.bririrex.app.sdk.config.model;

import com.bririrex.app.sdk.SdkConfig;

public class VConfig {

    /**
     * Stays -1 until the object is read back from the table; updates match on this id.
     */
    public int    rowId                   = -1;
    public String language                = null;
    public String country                 = null;
    /**
     * The default depends on whether the build is a real release.
     */
    public boolean autoDownOnWifi = SdkConfig.versionIsRealRelease;
    public boolean backgroundDown         = false;
    public long storageSize = 500;
    /**
     * Same value as the storageSize default.
     */
    public static long DEFAULT_STORAGE_SIZE = 500;
    public String storagePath             = null;
    public boolean downFull1080p          = false;
    public int nativePlaySupport          = -1;//-1表示初始化状态，0表示不支持，1表示支持
    public boolean thumbSupported         = false;//APP中缩略图功能是否开启
    public int useTimes                   = 0;//APP中使用的总次数
    public int crashNum                  = 0;//APP中崩溃的总次数

    @Override
    public String toString() {
        return "VConfig [id=" + rowId + ", language=" + language + ", country=" + country
               + ", isAutoDownFileOnWifi=" + autoDownOnWifi + ", appStorageSize="
               + storageSize + ", appStoragePath=" + storagePath + ", isDownFull1080p="
               + downFull1080p + ", isSupportNativePlay=" + nativePlaySupport + ", isSupportThumb="
               + thumbSupported + ", appUseTimes=" + useTimes + ", crashNum=" + crashNum + "]";
    }

}
