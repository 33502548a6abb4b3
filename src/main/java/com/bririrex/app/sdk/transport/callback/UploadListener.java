package com.bririrex.app.sdk.transport.callback;

/**
 * 
 * 文件上传回调接口<br/>
 * 主要用于文件上传时的交互
 * 
 */
public interface UploadListener {
    /** 文件上传开始 */
    void onStart(long fileLength);
    
    /** 
     * 文件上传进度回调
     * 
     * @param uploadSize 已经上传的大小
     */
    void onProgress(long uploadSize);
    
    /** 文件上传错误回调*/
    void onError(Exception e);
 
    /** 
     * 已经上传文件回调
     * 
     * @param cacheFilePath 上传的文件路径
     */
    void onFileUploaded(String cacheFilePath);

}
