/*
 * Re-applies the owner's current resource source on its own named thread.
 */
package com.bririrex.app.sdk.bz.download;

/**
 * Description: 设备存储卡变化后重新读取设备上的事件列表
 */
class DeviceRefreshThread extends Thread {

    final ResDownloadHandler owner;

    DeviceRefreshThread(ResDownloadHandler owner) {
        super("device_refresh_thread");
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no source configured, the thread ends without doing anything.
        if (owner.resConfig != null) {
            owner.setResSource(owner.resConfig);
        }
    }
}
