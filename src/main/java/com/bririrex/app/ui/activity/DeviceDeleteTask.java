/*
 * Saves an S3 time configuration to the activity's device. onPreExecute shows a progress dialog.
 * doInBackground sends the config through the device manager and returns the result code.
 * onPostExecute closes the dialog; on code 0 it shows a success toast and closes the screen with
 * custom animations, and on any other code it shows a failure toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class DeviceDeleteTask extends AsyncTask {
    final AwsS3Activity activity;
    final TimeConfig timeConfig;
    ProgressDialog progressDialog = null;

    DeviceDeleteTask(AwsS3Activity activity, TimeConfig timeConfig) {
        this.activity = activity;
        this.timeConfig = timeConfig;
    }

    protected Integer sendTimeConfig(Object... params) {
        return Integer.valueOf(SdkContext.getInstance().deviceManager.setS3BucketAuth(this.activity.device, this.timeConfig).code);
    }

    protected void showSaveResult(Integer rstCode) {
        // The field is cleared after dismissing, so the dialog is dismissed at most once.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (rstCode.intValue() == 0) {
            Toast.makeText(this.activity, R.string.device_save_success, 1).show();
            this.activity.finish();
            // overridePendingTransition is called right after finish so these animations replace
            // the default exit transition.
            this.activity.overridePendingTransition(R.anim.from_part_2_all_alpha, R.anim.from_all_2_part_alpha);
            return;
        }
        Toast.makeText(this.activity, R.string.device_save_failed, 1).show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendTimeConfig(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showSaveResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.create(this.activity, this.activity.getResources().getString(R.string.device_saving_mesg));
        this.progressDialog.setProgress(10);
    }
}
