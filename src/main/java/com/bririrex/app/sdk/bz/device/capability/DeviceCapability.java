/*
 * Answers feature checks from the build's brand variant or the device's API type, without talking
 * to the device.
 */
package com.bririrex.app.sdk.bz.device.capability;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;

/**
 * 本版本支持的设备功能
 */
public class DeviceCapability {

    /** 手机绑定设备 (eroad 定制版) */
    public static boolean isPhoneBindEnabled() {
        return SdkConfig.deviceType == DeviceType.Custom_eroad;
    }

    /** 可修改设备的 Wi-Fi 名称 */
    public static boolean supportsWifiName() {
        return true;
    }

    /** 直播画面的录像加锁/回放按钮: 本机命令接口的设备 (devApiType 0) */
    public static boolean supports(Device dev) {
        // Only devApiType 0 passes; any other value gives false.
        return dev.devApiType == 0;
    }
}
