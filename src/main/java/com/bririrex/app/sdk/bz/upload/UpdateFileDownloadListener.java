/*
 * Relays download callbacks for one update file into its DeviceFileEntry and into the manager's
 * shared UI listener. Start and progress callbacks record sizes, and errors set the entry's error
 * code and status. When the file is saved, the resume metadata is read from the manager's current
 * downloader, and an MD5 check then decides between error 4097 and onFileSaved.
 */
package com.bririrex.app.sdk.bz.upload;

import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class UpdateFileDownloadListener implements DownloadListener {
    
    final UpdaterMgr manager;
    final DeviceFileEntry info;
    final File file;
    
    UpdateFileDownloadListener(UpdaterMgr mgr, DeviceFileEntry fileInfo, File f){
        manager = mgr;
        info = fileInfo;
        file = f;
    }
    
    @Override
    public void onStart(long totalLen) {
        info.totalSize = totalLen;
        // Passes the reported length to the cache under the entry's model, so the stored size
        // follows the server's answer rather than the XML estimate.
        manager.cache.updateFileSize(info.model, totalLen);
        //通知UI启动下载
        if(manager.listener!=null) {
            // One UI listener serves every file, so its tag is pointed at this entry before the
            // start event reaches it.
            manager.listener.tag = info;
            manager.listener.onStart(totalLen);
        }
    }
    
    @Override
    public void onError(DownloadError error) {
        info.errorCode = error.code;
        info.status = 3;
        Logger.w("UpdaterMgr", info.fileName+" onDownError "+error.code, error);
        if(manager.listener!=null)
            manager.listener.onError(error);
    }
    
    @Override
    public boolean onProgress(long totalCompletedLen) {
        //--进度更新
        info.downloadedBytes = totalCompletedLen;
        if(manager.listener!=null) {
            // Sets the tag only when nothing has claimed it yet, so progress never replaces a tag
            // already set by onStart.
            if(manager.listener.tag==null) 
                manager.listener.tag = info;
            manager.listener.onProgress(totalCompletedLen);
        }
        return false;
    }
    
    @Override
    public void onDownloadFinished(String location) {}
    
    @Override
    public void onFileSaved(String filePath) {
        //---取出进度
        {
            // Reads manager.downloader, which downloadUpdate sets before calling download and
            // clears after it returns, so this only works while that call is still running.
            String metaData[] = manager.downloader.serializeProgress();
            info.blockId = metaData[0];
            info.blockDownSize = metaData[1];
        }
        
        //升级包下载后检测md5
        // 状态为2时不检查
        if (info.status == 2) {
            // Entries with status 2 keep the saved progress above but skip localPath, the MD5
            // check and the downloaded flag.
            return;
        }
        
        info.localPath = file.getAbsolutePath();

        // 如果文件校验失败,清空下载状态
        if (!UpdaterMgr.isFileValid(info)) {
            // A file that fails the check has its download state reset and is reported as error
            // 4097, the same code downloadUpdate sends when a download throws.
            info.resetDownloadState();
            
            if(manager.listener!=null){
                manager.listener.onError(new DownloadError(4097));
            }
            return;
        }

        // Only a file that passed the check is marked downloaded; downloadAll, getTotalSize and
        // checkVersions read this flag.
        info.downloaded = true;
        if(manager.listener!=null)
            manager.listener.onFileSaved(filePath);
    }
    
}
