/*
 * Loads the device's S3 bucket settings in the background and fills the activity's form with them.
 * doInBackground queries the device manager for the activity's device. onPostExecute, on result
 * code 0, copies the service name, password, host and time zone into the inputs and splits a
 * minute count into hour and minute fields.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.sdk.utils.Logger;

class AwsS3InfoTask extends AsyncTask {
    final AwsS3Activity activity;

    AwsS3InfoTask(AwsS3Activity activity) {
        this.activity = activity;
    }

    protected CommandResult loadInfo(Object... params) {
        return SdkContext.getInstance().deviceManager.getS3BucketAuth(this.activity.device);
    }

    protected void showInfo(CommandResult result) {
        // Any non-zero code leaves every form field untouched.
        if (result.code == 0) {
            TimeConfig tc = (TimeConfig) result.data;
            this.activity.nameInput.setText(tc.serviceName);
            this.activity.passwordInput.setText(tc.password);
            this.activity.hostInput.setText(tc.host);
            this.activity.timeZoneSpinner.setSelection(this.activity.indexOfTimeZone(tc.timeZone));
            try {
                // time holds a total minute count as text; for example "135" gives 135 / 60 = 2
                // hours and 135 % 60 = 15 minutes. A non-numeric value throws, is logged, and
                // leaves both fields unchanged.
                int minuts = Integer.valueOf(tc.time).intValue();
                int h = minuts / 60;
                minuts %= 60;
                this.activity.hourInput.setText(String.valueOf(h));
                this.activity.minuteInput.setText(String.valueOf(minuts));
            } catch (Exception ex) {
                Logger.logException("AwsS3Activity", ex);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInfo(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showInfo((CommandResult) result);
    }
}
