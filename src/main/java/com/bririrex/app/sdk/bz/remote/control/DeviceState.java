package com.bririrex.app.sdk.bz.remote.control;

/**
 * 直播中看到的摄像头录像/加锁状态 (ControlApi.deviceState)
 */
public class DeviceState {
}
