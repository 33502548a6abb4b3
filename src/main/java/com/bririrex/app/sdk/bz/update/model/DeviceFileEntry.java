package com.bririrex.app.sdk.bz.update.model;

/**
 * 设备升级文件 (固件包) 的描述: 机型、版本、下载地址、校验码、大小, 本地路径与下载状态
 */
public class DeviceFileEntry implements Comparable<DeviceFileEntry> {

    public int id;

    /** 0: app, 1: 设备程序 */
    public int type;

    public String model;

    public String version;

    public String description;

    public String fileName;

    public String url;

    /** the downloaded package; empty (no file) until a download saves it */
    public String localPath = "";

    public String serverMd5;

    public long fileSize;

    public long declaredSizeKb;

    public long totalSize;

    public String blockId;

    public String blockDownSize;

    public boolean available;

    public boolean downloaded;

    public long downloadedBytes;

    public int status;

    public int errorCode;

    /** 恢复为未下载 */
    public void resetDownloadState() {
        downloaded = false;
        downloadedBytes = 0;
        status = 0;
        errorCode = 0;
        blockId = null;
        blockDownSize = null;
    }

    /** The app's own package (type 0) comes before the cameras' firmware. */
    @Override
    public int compareTo(DeviceFileEntry other) {
        return type - other.type;
    }
}
