/*
 * Describes the phone running the app: identifiers, system, usage and crash counts, app version,
 * and its owning user.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 手机终端信息（上报云平台）。
 */
public class TerminalClient {
    public int type;
    public String imei;
    public String model;
    public String systemInfo;
    public int appUseCount;
    public int crashNum;
    public String appVersion;
    public User user;
}
