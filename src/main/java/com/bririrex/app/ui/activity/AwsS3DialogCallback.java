/*
 * Confirm-dialog callback for the S3 settings screen. A true result saves the TimeConfig captured
 * at construction; a false result shows a test-failed toast.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class AwsS3DialogCallback implements ConfirmCallback {
    final AwsS3Activity activity;
    final TimeConfig timeConfig;

    AwsS3DialogCallback(AwsS3Activity activity, TimeConfig timeConfig) {
        this.activity = activity;
        this.timeConfig = timeConfig;
    }

    @Override
    public boolean onConfirm(Object result, boolean showCheckbox) {
        // When the activity is not resumed, the result is ignored, so no save or toast happens for
        // a screen in the background.
        if (this.activity.isResumed()) {
            if (((Boolean) result).booleanValue()) {
                this.activity.saveConfig(this.timeConfig);
            } else {
                ToastUtils.makeText(this.activity, R.string.device_test_failed, 0).show();
            }
        }
        return true;
    }
}
