/*
 * Connection listener for SlideAboutActivity. Success, whether at the state check or at the final
 * result, goes to onConnected with the cancel flag. Failure shows an error progress dialog at the
 * check or a toast at the result. isCanceled is always false, so this listener never asks to stop.
 */
package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class ProgressCallback implements ConnectListener {
    final SlideAboutActivity activity;

    ProgressCallback(SlideAboutActivity activity) {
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
    public boolean onStateChecked(boolean success, boolean cancel) {
        // Returns success unchanged. A failed check closes all confirm dialogs and shows an error
        // progress dialog with timeout 40 before returning false.
        if(success) {
            SlideAboutActivity.onConnected(activity, cancel);
        } else {
            ConfirmDialog2.dismissAll();
            ProgressDialog.create(activity, activity.getString(R.string.set_usr_set_error)).showWithTimeout(40);
        }
        return success;
    }

    @Override
    public void onResult(boolean success, boolean cancel) {
        // The current progress dialog is closed before the result is acted on, in both outcomes.
        ProgressDialog.dismissCurrent();
        if(success) {
            SlideAboutActivity.onConnected(activity, cancel);
        } else {
            ToastUtils.makeText(activity, R.string.connect_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
