/*
 * Drains the owner's thumbPaths list on its own thread, downloading a thumbnail for each photo
 * name that has no file yet in the thumbnail directory. One callback instance is reused for every
 * download and writes the announced size into expectedSize. Once the list is empty, the thread
 * clears the owner's thumbDownloading flag and posts an event.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

/**
 * Description: 缩略图下载线程
 * </p>
 */
class ThumbDownloadThread extends Thread {

    /** 拥有者 */
    final ResDownloadHandler owner;
    /** 下载监听器 */
    final DownloadListener callback;

    /** 构造器 */
    ThumbDownloadThread(ResDownloadHandler owner, String name) {
        super(name);
        this.owner = owner;
        this.callback = new ThumbDownloadCallback(this);
    }

    /** 实际预期大小 */
    long expectedSize;

    @Override
    public void run() {
        String photoName;
        while (!owner.thumbPaths.isEmpty()) {
            photoName = owner.thumbPaths.remove(0);
            String thumbPath = SdkConfig.thumbDir + photoName + "_thumb.JPG";
            File file = new File(thumbPath);
            // The local file and the remote name differ, e.g. IMG1 is saved as IMG1_thumb.JPG from
            // the remote IMG1_T.jpg.
            photoName += "_T.jpg";
            if (!file.exists()) {
                try {
                    owner.resConfig.getTransport(Device.defaultTransportType).download(photoName, file, callback);
                    // The file is kept only if it has at least 1000 bytes and exactly the size
                    // announced through the callback's onStart.
                    if (file.length() < 1000 || file.length() != expectedSize) {
                        file.delete();
                    }
                } catch (Exception e) {
                    file.delete();
                    Logger.error("ResDownloadHandler", e);
                }
            }
        }
        owner.thumbDownloading = false;
        owner.dataManager.notifyEvent(197635, null);
    }
}
