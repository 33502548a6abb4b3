package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备当前的播放状态 (Device.liveState): playType 1 直播, 2 回放
 */
public class LiveState {

    public int playType = 1;
}
