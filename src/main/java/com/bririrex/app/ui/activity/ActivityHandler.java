/*
 * Turns numbered messages from SlideAboutActivity's transfer listeners into screen changes:
 * progress updates, closing dialogs, and cleanup after a transfer ends or fails. Codes 1 and 2
 * carry a total size and a downloaded size. Codes 3 to 6 close the loading dialog. Codes 258 to
 * 260 drive the upload progress dialog, the finish-then-timer path and failure. It shares the
 * activity's downloadTask, isRetry, progressDialog and progressTimer fields with DownloadCallback
 * and ProgressTimerTask, which write them before posting here.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.R;

import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.WeakHandler;

class ActivityHandler extends WeakHandler<SlideAboutActivity> {

    final SlideAboutActivity activity;

    /**
     * The first argument is kept as a strong reference that handleMessage uses for every case. The
     * second is handed to WeakHandler.
     */
    ActivityHandler(SlideAboutActivity activity, SlideAboutActivity s) {
        super(s);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 comes from DownloadListener.onStart with the total size as a Long; -1
                // fills the downloaded slot. Code 2 below does the reverse.
                SlideAboutActivity.updateProgress(activity, -1L, (Long) msg.obj);
                break;
            case 2:
                SlideAboutActivity.updateProgress(activity, (Long) msg.obj, -1L);
                break;
            case 3:
                // Codes 3, 4 and 5 only close the loading dialog. DownloadListener posts 4 on
                // error and 5 when the download finishes; neither reads msg.obj here.
                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
                break;
            case 4:
                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
                break;
            case 5:
                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
                break;
            case 6:
                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
                // Code 6 comes from DelayedMessageRunnable, and its obj must be a Boolean or the
                // cast throws.
                SlideAboutActivity.onDownloadDone(activity, (Boolean) msg.obj);
                break;
            case 258:
                if(activity.progressDialog != null){
                    //非重传时，已下载大小按0.15的比例缩减
                    if(!activity.isRetry){
                        // Example: a reported size of 2000 is stored as 300 before getProgress
                        // reads it. With no progressDialog, 258 does nothing at all.
                        activity.downloadTask.downloadedSize = (long)(activity.downloadTask.downloadedSize*0.15f);
                    }
                    int p = activity.downloadTask.getProgress();
                    activity.progressDialog.setProgress(p, SlideAboutActivity.getProgressText(activity, activity.downloadTask));
                }
                break;
            case 259:
                // The first 259 for a task switches to a timed finish, and the second one tears
                // everything down. DownloadCallback.onStart clears isRetry for each new task.
                if(!activity.isRetry){
                    activity.isRetry = true;
                    // Example: totalSize 1,000,000 sets downloadedSize to 150,000, and the
                    // progress timer then advances it from there.
                    activity.downloadTask.downloadedSize = (long)(activity.downloadTask.totalSize*0.15f);
                    //停止握手服务
                    ShakeHandsService.setActive(false);

                    SlideAboutActivity.startProgressTimer(activity, this.activity.downloadTask, 30*1000);
                    activity.showResumeDialog();
                } else{
                    // On this second arrival the dialog is closed and nulled, the timer is
                    // cancelled, and the task is dropped. Later 258 messages then find no dialog.
                    ToastUtils.showShortRes(2131099818);
                    if(activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if(activity.progressTimer != null) 
                        activity.progressTimer.cancel();
                    activity.downloadTask = null;
                    // Login and reactivation of ShakeHandsService run on a separate thread, in
                    // that order, as ResumeShakeHandsRunnable.
                    new Thread(new ResumeShakeHandsRunnable(this)).start();//恢复握手服务
                    ToastUtils.showShortRes(2131100011);
                }
                break;
            case 260:
                // Code 260 comes from DownloadCallback.onError. It does the same teardown as the
                // second 259, but handshakes are not resumed.
                ToastUtils.showShortRes(R.string.downloading_failed);
                if(activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                if(activity.progressTimer != null) 
                    activity.progressTimer.cancel();
                activity.downloadTask = null;
                break;
            default:
                break;
        }
    }
}
