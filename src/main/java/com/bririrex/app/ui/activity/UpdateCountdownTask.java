package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;

import java.util.TimerTask;

/**
 * Moves the firmware progress on while the camera installs: adds step each tick; the first time
 * the total is reached it reports the upload done, the second time it stops.
 */
class UpdateCountdownTask extends TimerTask {

    final DeviceSettingActivity activity;
    final DownloadTaskInfo task;
    final long step;
    boolean notified = false;

    UpdateCountdownTask(DeviceSettingActivity activity, DownloadTaskInfo task, long step) {
        this.activity = activity;
        this.task = task;
        this.step = step;
    }

    @Override
    public void run() {
        task.downloadedSize += step;
        if (task.downloadedSize >= task.totalSize) {
            task.downloadedSize = task.totalSize;
            if (notified) {
                activity.countdownTimer.cancel();
            } else {
                notified = true;
                activity.onFileUploaded("");
            }
        } else {
            activity.onProgress(task.downloadedSize);
        }
    }
}
