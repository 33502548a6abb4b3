/*
 * Plain flags that describe a device's recording state, with no behaviour.
 */
package com.bririrex.app.sdk.bz.playback.model;

/**
 * 设备的录像状态
 */
public class RecordInfo {

    public boolean recording;

    public boolean locked;

    public boolean flag;

    /** 下载时提示按电源键 (Custom_NE) */
    public boolean showNotice;
}
