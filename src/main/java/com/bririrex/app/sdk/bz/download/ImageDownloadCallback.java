/*
 * Follows one image download for the owner handler and mirrors each stage into the image table and
 * the owner's listener. onStart records the size and inserts or updates the row it keeps in
 * resultEntry, which onFileSaved later writes back. onFileSaved accepts or rejects the saved file,
 * while onError and onDownloadFinished delete the partial file and its row. Size and progress are
 * written into the owner's shared imageInfo object rather than one kept per download.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

/**
 * Description: 图片下载监听器
 * </p>
 */
class ImageDownloadCallback implements DownloadListener {

    /** 拥有者 */
    final ResDownloadHandler owner;
    /** 图片条目 */
    final ImageItem entry;
    /** 下载文件 */
    final File file;
    /** 结果条目 */
    ImageItem resultEntry;

    /** 构造器 */
    ImageDownloadCallback(ResDownloadHandler owner, ImageItem entry, File file) {
        this.owner = owner;
        this.entry = entry;
        this.file = file;
        this.resultEntry = null;
    }

    @Override
    public void onStart(final long totalSize) {
        entry.fileSize = totalSize;
        owner.imageInfo.totalSize = totalSize;

        // 获取数据库中的记录
        resultEntry = owner.dataManager.imageDao.queryByFilePathWithFilter(file.getAbsolutePath(), false);
        if (resultEntry == null) {
            resultEntry = entry;
            owner.dataManager.imageDao.insertImage(entry);
            Logger.info("ResDownloadHandler",
                    "resSev.imageDao.insert(baseFile) : " + entry.toString());
        } else {
            resultEntry.fileSize = totalSize;
            owner.dataManager.imageDao.updateImage(resultEntry);
            Logger.info("ResDownloadHandler",
                    "resSev.imageDao.update(image) : " + resultEntry.toString());
        }

        // 通知开始下载
        if (owner.listener != null) {
            owner.listener.onStart(owner.imageInfo);
        }
    }

    @Override
    public void onError(DownloadError error) {
        // displayState doubles as a retry counter on this entry object; on the third failure the
        // entry is removed from the owner by file name.
        entry.displayState++;// 增加试验次数
        // 达到3次后移除该文件
        if (entry.displayState >= 3) {
            owner.removeByPathAll(entry.fileName);
        }

        // 删除已下载的文件
        Logger.warn("ResDownloadHandler", entry.fileName + " download error, downSize = " + file.length());
        // The partial file and its row are removed on every failure, including the first two, so a
        // later attempt starts from nothing.
        file.delete();
        Logger.info("ResDownloadHandler",
                "resSev.imageDao.deleteImageByFilePath(baseFile.localUrl) : " + entry.toString());
        owner.dataManager.imageDao.deleteByFilePath(entry.localUrl);// 删除数据库中的记录

        // 通知下载错误
        if (owner.listener != null) {
            owner.listener.onError(owner.imageInfo);
        }
    }

    @Override
    public void onFileSaved(String filePath) {
        // 文件至少1000字节且不小于预期大小才算下载完成
        if (file.length() >= 1000 && file.length() >= entry.fileSize) {
            // Re-reads the row by the local path stored in resultEntry, so this relies on onStart
            // having set resultEntry; when the lookup finds nothing the onStart copy is kept.
            ImageItem recheck = owner.dataManager.imageDao.searchByFilePath(resultEntry.localUrl);
            if (recheck != null) {
                resultEntry = recheck;
            }
            // 修改数据库中的记录
            resultEntry.onDisk = true;
            // The finished entry is dropped from the owner by file name before its row is marked
            // as on disk.
            owner.removeByPathAll(entry.fileName);
            owner.dataManager.imageDao.updateImageByPath(resultEntry);

            Logger.warn("ResDownloadHandler", entry.fileName + " download finish, downSize = " + file.length());
            Logger.info("ResDownloadHandler",
                    "resSev.imageDao.updateByLocalUrl(image) : " + resultEntry.toString());
            // Entries the owner reports as super downloads are handed back through addSingle after
            // a successful save.
            if (owner.isSuperDownload(entry)) {
                owner.addSingle(entry);
            }

            // 通知下载完成
            if (owner.listener != null) {
                owner.listener.onFinish(owner.imageInfo);
            }
        } else {
            // 如果设置了这个，会把下载失败的文件保存起来
            if (SdkConfig.saveErrorFiles) {
                // The rejected file is copied into an errorFile folder under the app directory
                // first, because onError deletes the original.
                String errorFilePath = SdkConfig.appDir + "/errorFile/";
                FileUtils.mkdirs(errorFilePath);
                FileUtils.copy(filePath, errorFilePath + FileUtils.getFileName(filePath));
            }
            // Null is passed as the error; onError never reads its argument.
            onError(null);
        }
    }

    @Override
    public void onDownloadFinished(String result) {
        // 删除已下载的文件
        Logger.warn("ResDownloadHandler", entry.fileName + " download stopped, downSize = " + file.length());
        file.delete();
        Logger.info("ResDownloadHandler",
                "resSev.imageDao.deleteImageByFilePath(baseFile.localUrl) : " + entry.toString());
        owner.dataManager.imageDao.deleteByFilePath(entry.localUrl);// 删除数据库中的记录

        // 通知下载停止
        if (owner.listener != null) {
            owner.listener.onStop(owner.imageInfo);
        }
    }

    @Override
    public boolean onProgress(long completedSize) {
        owner.imageInfo.downloadedSize = completedSize;

        // 通知下载进度
        if (owner.listener != null) {
            owner.listener.onProgress(owner.imageInfo);
        }
        
        // The returned value goes back to the transport: in mode 1 with the record flag set, the
        // owner's auto queues are cleared and true is returned, otherwise the owner's
        // imageDownloadPending flag is returned.
        if(owner.resConfig.mode == 1 && owner.resConfig.recordInfo.flag) {
            owner.clearAutoQueues();
            return true;
        } else {
            return owner.imageDownloadPending;
        }
    }
}
