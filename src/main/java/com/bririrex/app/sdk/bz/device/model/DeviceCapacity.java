/*
 * Holds the negotiated live mode; toString prints it, for example DeviceCapacity [mode=2].
 */
package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备能力 (直播能力协商的结果)
 */
public class DeviceCapacity {

    public int mode;

    @Override
    public String toString() {
        return "DeviceCapacity [mode=" + mode + "]";
    }
}
