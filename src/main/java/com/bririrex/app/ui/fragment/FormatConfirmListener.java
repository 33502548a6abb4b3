/*
 * Closes the format dialog and formats the camera's SD card on a TaskExecutor thread. It then
 * posts back to the application handler to reload the storage figures.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.utils.TaskExecutor;

/**
 * Confirmed: formats the camera's SD card off the UI thread, then reloads the storage figures.
 */
class FormatConfirmListener implements View.OnClickListener {
    final SettingDeviceStorageFragment fragment;

    FormatConfirmListener(SettingDeviceStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.formatDialog.dismiss();
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                SdkContext.getInstance().deviceManager.formatSdcard(fragment.deviceInfo);
                // The reload runs whatever formatSdcard returned, so the figures shown afterwards
                // come from the camera.
                VApplication.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the fragment while the format ran, so the reload
                        // is skipped unless the fragment is still visible.
                        if (fragment.isVisible()) {
                            fragment.loadStorageInfo();
                        }
                    }
                });
            }
        });
    }
}
