/*
 * Five callbacks for a device download's start, progress, finish, stop and error, each given the
 * DownloadTaskInfo describing the task.
 */
package com.bririrex.app.sdk.bz.res;

import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;

/**
 * 设备资源下载进度的回调, 每次回调带下载任务信息
 */
public interface DownloadProgressListener {

    void onStart(DownloadTaskInfo info);

    void onProgress(DownloadTaskInfo info);

    void onFinish(DownloadTaskInfo info);

    void onStop(DownloadTaskInfo info);

    void onError(DownloadTaskInfo info);
}
