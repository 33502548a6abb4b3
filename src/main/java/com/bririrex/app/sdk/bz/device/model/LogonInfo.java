/*
 * IpcClient fills one of these for each entry of a DEV_GetLogonInfo reply's logonInfos array, by
 * matching key names.
 */
package com.bririrex.app.sdk.bz.device.model;

/**
 * 手机登录设备的记录: 登录时间, 手机IMEI、型号、系统
 */
public class LogonInfo {

    public String logonTime;

    public String phoneImei;

    public String phoneModel;

    public String phoneOs;
}
