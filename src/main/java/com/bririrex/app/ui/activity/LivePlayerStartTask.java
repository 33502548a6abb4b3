/*
 * Logs in to activity.device on a background thread, then starts live playback or toasts a connect
 * failure and closes the activity. The login steps match LivePlayerResumeTask, but here
 * resumePlaying is cleared whether or not the activity is paused.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.live.core.PlayMode;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.util.ToastUtils;

class LivePlayerStartTask extends AsyncTask<Object, Object, Boolean> {

    final LivePlayerActivity activity;

    LivePlayerStartTask(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // 已暂停则直接忽略
        if (activity.isPaused) {
            return false;
        }
        boolean res;
        // For devApiType 1 the device is logged out, its session released and a fresh login made.
        // Other types open a session only when SdkConfig.useTcp is set. A return of 0 counts as
        // success.
        if (activity.device.devApiType == 1) {
            SdkContext.getInstance().deviceManager.logoutDevice(activity.device);
            SdkContext.getInstance().deviceManager.releaseSession(activity.device);
            res = SdkContext.getInstance().deviceManager.loginAndNotify(activity.device, 1) == 0;
        } else {
            if (SdkConfig.useTcp) {
                SdkContext.getInstance().deviceManager.openSession(activity.device);
            }
            res = SdkContext.getInstance().deviceManager.loginAndNotify(activity.device, 1) == 0;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A pause during login skips both playback and the failure path.
        if (!activity.isPaused) {
            if (result) {
                // playMedia is called with 0, then the controller is switched to live mode.
                activity.playerController.playMedia(activity.videoPath, 0);
                ((LiveMediaController2) activity.playerController).setPlayMode(
                        PlayMode.live, false);
            } else {
                ToastUtils.makeText(activity.getBaseContext(),
                        R.string.ui_error_network_connect_failure, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        activity.resumePlaying = false;
    }
}
