/*
 * Logs in to the camera again on a background thread. On success it restarts live playback of
 * activity.videoPath in live mode; on failure it toasts a connect failure and closes the activity.
 * It is created by LivePlayerNetworkListener after resumePlaying was set, and onPostExecute clears
 * that flag only when the activity is not paused.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.live.core.PlayMode;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.util.ToastUtils;

class LivePlayerResumeTask extends AsyncTask<Object, Object, Boolean> {

    final LivePlayerNetworkListener outer;
    final Device device;

    LivePlayerResumeTask(LivePlayerNetworkListener livePlayerNetworkListener, Device device) {
        outer = livePlayerNetworkListener;
        this.device = device;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // 已暂停则直接忽略
        if (outer.activity.isPaused) {
            return false;
        }
        boolean res;
        // For devApiType 1 the device is logged out and its session released before a fresh login.
        // Other devices open a session first, and only when SdkConfig.useTcp is set.
        if (device.devApiType == 1) {
            SdkContext.getInstance().deviceManager.logoutDevice(device);
            SdkContext.getInstance().deviceManager.releaseSession(device);
            // loginAndNotify returning 0 counts as success.
            res = SdkContext.getInstance().deviceManager.loginAndNotify(device, 1) == 0;
        } else {
            if (SdkConfig.useTcp) {
                SdkContext.getInstance().deviceManager.openSession(device);
            }
            res = SdkContext.getInstance().deviceManager.loginAndNotify(device, 1) == 0;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The paused check is repeated because the activity can pause while the login runs; when
        // paused, nothing here runs.
        if (!outer.activity.isPaused) {
            if (result) {
                outer.activity.playerController
                        .playMedia(outer.activity.videoPath, 0);
                ((LiveMediaController2) outer.activity.playerController).setPlayMode(
                        PlayMode.live, false);
            } else {
                ToastUtils.makeText(outer.activity.getBaseContext(),
                        R.string.ui_error_network_connect_failure, Toast.LENGTH_SHORT).show();
                outer.activity.finish();
            }
            outer.activity.resumePlaying = false;
        }
    }
}
