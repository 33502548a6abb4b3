/*
 * Runs one round of automatic downloading for the owner. It marks downloading as active and sleeps
 * for downLoop. It then posts a start event, runs the owner's auto-download check, posts a
 * completion event and finally reports whether video work is still running.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Description: 下载一轮运行任务
 * </p>
 */
class DownloadRoundTask implements Runnable {

    /** 拥有者 */
    final ResDownloadHandler owner;
    /** 一轮开始前的等待间隔 */
    final int downLoop;

    /** 构造器 */
    DownloadRoundTask(ResDownloadHandler owner, int downLoop) {
        this.owner = owner;
        this.downLoop = downLoop;
    }

    @Override
    public void run() {
        owner.onDownloadChanged(true);
        DateFormatter.sleep(downLoop);// 暂停一轮
        owner.dataManager.notifyEvent(197633, null);
        owner.checkAutoDownload();
        // Cleared only after checkAutoDownload returns, so the flag stays set through the whole
        // sleep and check.
        owner.remoteDelayRunning = false;
        owner.dataManager.notifyEvent(197634, null);// 一轮下载完成
        Logger.debug("ResDownloadHandler", "one round download is finish.");
        owner.onDownloadChanged(owner.isVideoRunning());// 通知一轮下载完成
    }
}
