/*
 * Runs in the background to push a cached upgrade file to one device. run finds the file in the
 * UpdaterMgr cache and checks that it exists and passes isFileValid. It then has the device
 * manager send the file's MD5, resolves the upload URL and starts a FileUploader stored on the
 * UpdaterMgr. For Custom_DOD builds, the cache key is the device's updateSourceUrl instead of its
 * model, and the upload URL is queried from the device instead of being built from its IP address.
 * Failures before the upload starts are reported only as onError(null); the listener is then
 * handed to FileUploader for the upload itself.
 */
package com.bririrex.app.sdk.bz.upload;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.sdk.transport.http.FileUploader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

/**
 * 更新上传处理任务
 */
class FileUploadTask implements Runnable {
    final Device             device;
    final UploadListener   callback;
    /**
     * Shared manager: run reads its cache and overwrites its fileUploader field.
     */
    final UpdaterMgr uploader;
    
    FileUploadTask(UpdaterMgr uploader, Device device, UploadListener callback) {
        this.uploader = uploader;
        this.device = device;
        this.callback = callback;
    }
    
    /**
     * Runs the whole upgrade upload: check the cached file, ask the device to prepare, then
     * upload. Every failure path calls onError(null) once if a callback is set. Exceptions are
     * logged and then reported the same way.
     */
    @Override
    public void run() {
        try {
            // 检查是否有升级文件
            DeviceFileEntry deviceUpgradeFile = uploader.cache
                    .findByModel(SdkConfig.deviceType == DeviceType.Custom_DOD ? device.updateSourceUrl
                            : device.model);
            // If findByModel returns null, reading localPath throws. That exception lands in the
            // catch below and is reported as onError(null) as well.
            File updateFile = new File(deviceUpgradeFile.localPath);
            // The file must exist and be valid before any command reaches the device; failing
            // either check ends the task here.
            if (!updateFile.exists() || !UpdaterMgr.isFileValid(deviceUpgradeFile)) {
                if(callback != null) {
                    callback.onError(null);
                }
                return;
            }
            // 准备文件上传
            if(SdkContext.getInstance().deviceManager.sendMd5Code(device, deviceUpgradeFile).code == 0) {
                // 开始文件升级上传
                String uploadUrl = String.format("http://%s/UploadFile", device.ipAddrStr);
                // Custom_DOD devices supply their own upload URL. A non-zero reply code stops the
                // task with onError(null) before anything is uploaded.
                if(SdkConfig.deviceType == DeviceType.Custom_DOD) {
                    CommandResult reply = IpcClient.sendCommand(device, ApiType.DEV_QUERY_UPDATE_UPLOAD_URL, null);
                    if(reply.code != 0) {
                        if(callback != null) {
                            callback.onError(null);
                        }
                        return;
                    }
                    // The reply data is cast to String. Any other type throws ClassCastException,
                    // which the catch reports through onError(null).
                    uploadUrl = (String) reply.data;
                }
                // A new FileUploader replaces whatever fileUploader held before.
                uploader.fileUploader = new FileUploader();
                if(SdkConfig.deviceType == DeviceType.Custom_DOD) {
                    // FileUtils splits the device's URL into a path, to which overwrite=1 is added
                    // as a query, and a file name that is passed separately.
                    uploader.fileUploader.uploadWithName(FileUtils.getUrlPath(uploadUrl) + "?overwrite=1", FileUtils.getFileName(uploadUrl), updateFile, callback,
                            true);
                } else {
                    // All other device types post the file to the fixed UploadFile path at the
                    // device's IP address.
                    uploader.fileUploader.upload(uploadUrl, updateFile, callback, true);
                }
            }else {
                // 上报文件升级失败
                if(callback != null) {
                    // A non-zero code from sendMd5Code means the prepare step failed, so no upload
                    // is attempted.
                    callback.onError(null);
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup, the device commands or starting the upload ends here
            // and is reported through the same onError(null).
            Logger.error("UpdaterMgr", e);
            if(callback != null) {
                callback.onError(null);
            }
        }
    }
}
