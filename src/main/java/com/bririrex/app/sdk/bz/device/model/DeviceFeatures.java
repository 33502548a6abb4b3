package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备支持的功能 (Device.features)
 */
public class DeviceFeatures {

    /** 回放时间轴缩略图 */
    public boolean thumbnail;
}
