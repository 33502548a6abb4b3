/*
 * Only the loss of the camera network has an effect: it stops the host's player whatever byRestore
 * says, and the other two events are ignored.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;

/**
 * 直播控制器的网络监听: 离开摄像头网络时停止播放
 */
class WifiStateListener implements ConnectionListener {

    final LiveMediaController2 host;

    WifiStateListener(LiveMediaController2 host) {
        this.host = host;
    }

    @Override
    public void onCameraWifiConnected(Device dev) {
    }

    @Override
    public void onCameraWifiDisconnected(boolean byRestore) {
        host.stopPlayer();
    }

    @Override
    public void onInternetConnected(WifiNetworkInfo info) {
    }
}
