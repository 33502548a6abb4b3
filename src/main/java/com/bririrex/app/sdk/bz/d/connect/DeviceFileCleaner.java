/*
 * Deletes stale cover images on a background thread: it scans the device cover directory and
 * removes each plain file whose name starts with "device_" unless that name equals the file name
 * of some device's coverImgPath in the owner's device list. Directories and files without the
 * prefix are left alone.
 */
package com.bririrex.app.sdk.bz.d.connect;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

class DeviceFileCleaner extends Thread {

    final DeviceConnectManager owner;

    DeviceFileCleaner(DeviceConnectManager deviceConnectManager,
            String string) {
        super(string);
        owner = deviceConnectManager;
    }


    @Override
    public void run() {
        // 封面图
        File dir = new File(SdkConfig.deviceCoverDir);
        if (!dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, so the scan just ends.
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory() || !f.getName().startsWith("device_"))
                continue;
            boolean isDelete = true;
            for (Device device : owner.devices) {
                if (f.getName().equals(FileUtils.getFileName(device.coverImgPath))) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                f.delete();
            }
        }
    }
}
