/*
 * Watches device connection events for the live player. When the device being played disconnects,
 * it stops playback, shows a long toast naming the device and closes the activity. Connect events
 * are ignored.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import android.widget.Toast;

import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.util.ToastUtils;

import java.text.MessageFormat;

class LivePlayerListener implements DeviceListener {

    final LivePlayerActivity activity;

    LivePlayerListener(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void onConnected(Device device) {
    }

    @Override
    public void onDisconnected(Device device) {
        // Events are ignored while paused, with no device bound, for a different device uuid
        // (case-insensitive), or when there is no player.
        if (activity.isPaused) {
            return;
        }
        if (activity.device == null) {
            return;
        }
        if (device.devUuid.equalsIgnoreCase(activity.device.devUuid)
                && activity.playerLib != null) {
            activity.playerLib.stop();// 停止播放
            // MessageFormat fills the message's placeholder with the device's display name.
            ToastUtils.makeText(activity.getBaseContext(), 
                    MessageFormat.format(activity.getString(R.string.ui_toast_device_disconnected), device.getDisplayName())
                     , Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
