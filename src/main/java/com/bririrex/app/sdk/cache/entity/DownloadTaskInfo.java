package com.bririrex.app.sdk.cache.entity;

import com.bririrex.app.sdk.utils.TaskExecutor;

/**
 * 下载任务信息: the local file of one download and its total and downloaded sizes.
 */
public class DownloadTaskInfo {
    /** "" until a download starts: the adapters compare it with their rows' paths. */
    public String localFile = "";
    public String fileName;
    public long totalSize;
    public long downloadedSize;

    public DownloadTaskInfo() {
    }

    public DownloadTaskInfo(String localFile, String fileName) {
        this.localFile = localFile;
        this.fileName = fileName;
    }

    /** Percent downloaded, 0 while the total is unknown. */
    public int getProgress() {
        return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }

    public long getRemainSize() {
        return totalSize - downloadedSize;
    }

    public String getTotalSizeText() {
        return TaskExecutor.formatSize(totalSize);
    }

    public String getDownloadedSizeText() {
        return TaskExecutor.formatSize(downloadedSize);
    }
}
