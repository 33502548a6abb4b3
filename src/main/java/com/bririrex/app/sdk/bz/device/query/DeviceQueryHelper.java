/*
 * Tied to one DeviceConnectManager; start only raises the started flag, which then stays set.
 */
package com.bririrex.app.sdk.bz.device.query;

import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;

/**
 * 设备管理器的查询助手, 随设备管理器启动
 */
public class DeviceQueryHelper {

    private final DeviceConnectManager owner;

    public boolean started;

    public DeviceQueryHelper(DeviceConnectManager owner) {
        this.owner = owner;
    }

    public void start() {
        started = true;
    }
}
