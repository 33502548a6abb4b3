/*
 * Turns firmware-upload messages into changes on DeviceSettingActivity's dialog and state. The
 * activity is reached through a field set at construction, while the base WeakHandler receives the
 * owner. The bar is split in two. Transfer progress is scaled into the first 15 percent. The first
 * message 3 switches the activity into its updating phase and starts a 30-second countdown. A
 * second message 3 closes everything as a success. Message 4 abandons the task at any stage.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Firmware upload progress of DeviceSettingActivity on the main thread: 1 start, 2 progress,
 * 3 uploaded, 4 error (the codes its UploadListener methods send).
 */
class DeviceSettingHandler extends WeakHandler<DeviceSettingActivity> {

    final DeviceSettingActivity activity;

    DeviceSettingHandler(DeviceSettingActivity activity, DeviceSettingActivity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showLoadingDialog();
                break;
            case 2:
                if (activity.loadingDialog != null && activity.downloadTask != null) {
                    // The transfer fills the first 15 percent of the bar, the install the rest.
                    if (!activity.updating) {
                        // The stored size is scaled in place before getProgress reads it: 1000
                        // bytes sent becomes 150.
                        activity.downloadTask.downloadedSize = (long) (activity.downloadTask.downloadedSize * 0.15f);
                    }
                    activity.loadingDialog.setProgress(activity.downloadTask.getProgress(),
                            activity.formatProgress(activity.downloadTask));
                }
                break;
            case 3:
                // A message 3 that arrives after an error has cleared the task is ignored.
                if (activity.downloadTask == null) {
                    break;
                }
                if (!activity.updating) {
                    // File sent: the camera installs it and restarts, the bar goes on by time.
                    activity.updating = true;
                    // Sets the bar to exactly 15 percent of the total: 2,000,000 bytes gives
                    // 300,000.
                    activity.downloadTask.downloadedSize = (long) (activity.downloadTask.totalSize * 0.15f);
                    // Handshakes are paused while the camera installs and restarts, and switched
                    // back on in the completion branch.
                    ShakeHandsService.setActive(false);
                    activity.startCountdown(activity.downloadTask, 30 * 1000);
                } else {
                    if (activity.loadingDialog != null)
                        activity.loadingDialog.dismiss();
                    if (activity.countdownTimer != null)
                        activity.countdownTimer.cancel();
                    // With downloadTask null, later progress and completion messages do nothing.
                    activity.downloadTask = null;
                    activity.clearRecordSelection();
                    activity.refreshUi();
                    ShakeHandsService.setActive(true);
                    ToastUtils.showShortRes(R.string.setting_msg_update_success);
                }
                break;
            case 4:
                ToastUtils.showShortRes(R.string.downloading_failed);
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    // Nulling the dialog makes message 2 skip its updates from here on.
                    activity.loadingDialog = null;
                }
                if (activity.countdownTimer != null)
                    activity.countdownTimer.cancel();
                activity.downloadTask = null;
                break;
            default:
                break;
        }
    }
}
