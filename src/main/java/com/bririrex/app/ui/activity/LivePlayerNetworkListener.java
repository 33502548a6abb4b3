/*
 * When the camera Wi-Fi connects, restarts live playback through a LivePlayerResumeTask. It skips
 * the restart if the activity is paused, a resume is already running or the player is neither idle
 * nor ended. Other network events are ignored.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.player.PlayerState;

class LivePlayerNetworkListener implements ConnectionListener {

    final LivePlayerActivity activity;

    LivePlayerNetworkListener(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void onInternetConnected(WifiNetworkInfo info) {
    }

    @Override
    public void onCameraWifiConnected(Device device) {
        if (activity.isPaused) {
            return;
        }
        // resumeLock makes the check and set of resumePlaying one step, so racing events start at
        // most one task; LivePlayerResumeTask clears the flag when it finishes unpaused.
        synchronized (activity.resumeLock) {
            if (activity.resumePlaying) {
                Logger.info("LivePlayerActivity", "isResumePlaying:" + activity.resumePlaying);
                return;
            } else if (activity.playerLib.getState() != PlayerState.PLAYER_IDLE
                    && activity.playerLib.getState() != PlayerState.PLAYER_END) {
                return;
            }
            Logger.info("LivePlayerActivity", "network resume play to live.");
            activity.resumePlaying = true;
            TaskExecutor.execute(new LivePlayerResumeTask(this, device));
        }
    }

    @Override
    public void onCameraWifiDisconnected(boolean flag) {
    }
}
