/*
 * Advances a DownloadTaskInfo's downloadedSize by a fixed step each run and reports it through the
 * activity's downloadListener. When the size reaches totalSize it is clamped. The first time calls
 * onFileUploaded with an empty path, and the next run cancels the activity's progressTimer.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final SlideAboutActivity activity;
    final DownloadTaskInfo task;
    //每次定时累加到已下载大小上的值
    final long total;
    
    /**标识每次累积值达到 totalSize时需要知道是第一次，还是第二次，如果是第二次就停止此任务**/
    boolean notified = false;

    ProgressTimerTask(SlideAboutActivity activity, DownloadTaskInfo downloadTaskInfo, long l) {
        this.activity = activity;
        this.task = downloadTaskInfo;
        this.total = l;
    }

    @Override
    public void run() {
        // Example: totalSize 100000, step 30000, start 15000. The runs give 45000, then 75000,
        // then 105000 clamped to 100000 with the finish call, and the following run cancels the
        // timer.
        task.downloadedSize += total;
        
        if(task.downloadedSize >= task.totalSize){
            //  1. 已下载大小 = 总大小
            //  2. 第二次到达时， 终止此任务
            task.downloadedSize = task.totalSize;
            
            if(notified){
                activity.progressTimer.cancel();
            } else{
                //第一次到达时主动通知一次传输结束
                notified = true;
                activity.downloadListener.onFileUploaded("");
            }
        } else{
            // Below totalSize, each step is reported as progress with the new cumulative size.
            activity.downloadListener.onProgress(task.downloadedSize);
        }
    }
}
