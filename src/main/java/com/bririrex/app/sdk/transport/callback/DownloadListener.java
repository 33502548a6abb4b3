package com.bririrex.app.sdk.transport.callback;

import com.bririrex.app.sdk.transport.exception.DownloadError;

/**
 * 
 * 下载回调接口<br>
 */
public interface DownloadListener {
    
    /** 文件下载开始 */
    void onStart(long fileLength);

    /**
     * 文件下载进度回调
     * 此时返回值boolean为false继续下载，返回true停止下载
     * 
     * @param downloadSize
     *            已下载的大小
     * @return false 继续下载
     * 						true 停止下载
     */
    boolean onProgress(long downloadSize);

    /**
     * 出错回调
     * 
     * 
     */
    void onError(DownloadError downloadError);

    /**
     * 保存缓存文件回调
     * 
     */
    void onFileSaved(String cacheFilePath);

    /**
     * 文件下载被停止时的回调
     * 
     */
    void onDownloadFinished(String remoteUrlPath);

}
