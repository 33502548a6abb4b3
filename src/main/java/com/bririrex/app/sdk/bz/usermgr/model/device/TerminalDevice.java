/*
 * Describes one recorder: uuid, version, run time, MAC address, name, plus its user and product.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 记录仪设备信息（上报云平台）。
 */
public class TerminalDevice {
    public String uuid;
    public String version;
    public int runTime;
    public String macAddr;
    public String name;
    public User user;
    public Product product;
}
