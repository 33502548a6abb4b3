/*
 * Connection listener used to start a device upload after a state check. A passed check starts the
 * upgrade manager's upload with the activity's downloadListener and shows an uploading dialog. A
 * failed check shows an error dialog instead. isCanceled is always false.
 */
package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class UploadStatusCallback implements ConnectListener {
    final SlideAboutActivity activity;

    UploadStatusCallback(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void onFailed(int flag) {
    }

    @Override
    public boolean onStateChecked(boolean retVal, boolean flag) {
        // The hint starts as the uploading text and changes only on failure. Either way, all
        // confirm dialogs close and a progress dialog with timeout 40 is shown, and the check
        // result is returned unchanged.
        String hint = activity.getString(R.string.device_upload_ing);
        if(retVal) {
            SdkContext.getInstance().upgradeManager.startUpload(activity.selectedDevice, activity.downloadListener);
        } else {
            hint = activity.getString(R.string.set_usr_set_error);
        }
        ConfirmDialog2.dismissAll();
        ProgressDialog.create(activity, hint).showWithTimeout(40);

        return retVal;
    }

    @Override
    public void onResult(boolean success, boolean cancel) {
        // On failure the progress dialog is closed and a toast is shown. On success the same
        // dialog stays up and its text is set to uploading.
        if(!success) {
            ProgressDialog.dismissCurrent();
            ToastUtils.makeText(activity, R.string.connect_failed, Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialog.updateMessage(activity.getString(R.string.device_upload_ing));
        }
    }
}
