/*
 * Posted to the UI handler when the connect timer fires. If clickArea is still visible at that
 * moment, it shows a connect-timeout toast and finishes the activity; otherwise it does nothing.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import android.view.View;
import android.widget.Toast;

import com.bririrex.app.ui.util.ToastUtils;

class LivePlayerTimeoutRunnable implements Runnable {

    final LivePlayerTimeoutTask task;
    
    LivePlayerTimeoutRunnable(LivePlayerTimeoutTask livePlayerTimeoutTask) {
        task = livePlayerTimeoutTask;
    }

    @Override
    public void run() {
        if (task.activity.clickArea.getVisibility() == View.VISIBLE) {
            // 超时提示
            ToastUtils.makeText(task.activity.getBaseContext(),
                    R.string.ui_toast_connect_camera_timeout, Toast.LENGTH_SHORT).show();
            task.activity.finish();
        }
    }
}
