/*
 * Plain holder for one id, name and value row of the device information list.
 */
package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备信息列表的一行
 */
public class DeviceInfoItem {

    public String id;

    public String name;

    public String value;
}
