/*
 * Connection callbacks for a camera, each given the Device concerned; every method has an empty
 * default body.
 */
package com.bririrex.app.sdk.bz.device;

import com.bririrex.app.sdk.bz.device.model.Device;

/**
 * 设备连接状态的回调: 连接上, 断开, 连接后的数据准备完成 (onDeviceRemoved)。
 * 实现者只需覆盖关心的回调。
 */
public interface DeviceListener {

    default void onConnected(Device device) {
    }

    default void onDisconnected(Device device) {
    }

    default void onDeviceRemoved(Device device) {
    }
}
