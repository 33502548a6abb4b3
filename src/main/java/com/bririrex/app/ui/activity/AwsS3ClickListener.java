/*
 * Click handler that passes every click, whatever the clicked view, to the activity's
 * collectAndSave.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AwsS3ClickListener implements View.OnClickListener {
    final AwsS3Activity activity;

    AwsS3ClickListener(AwsS3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.collectAndSave();
    }
}
