/*
 * Stores negotiated capabilities on the Device itself; the manager keeps no capability state of
 * its own.
 */
package com.bririrex.app.sdk.bz.device.capability;

import android.content.Context;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceCapacity;
import com.bririrex.app.sdk.core.BaseManager;

/**
 * 设备能力管理: 保存能力协商得到的设备能力
 */
public class CapacityManager extends BaseManager {

    public CapacityManager(Context context) {
        super(context);
    }

    /** 设定设备的能力 */
    public CommandResult setCapacity(Device dev, DeviceCapacity capacity) {
        dev.capacity = capacity;
        // Always returns a fresh CommandResult with code 0; nothing is sent to the device.
        return new CommandResult();
    }

    /** 重连后沿用设备已协商的能力 */
    public void updateCapacity(Device dev) {
        setCapacity(dev, dev.capacity);
    }
}
