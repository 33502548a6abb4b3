/*
 * Plain holder for Wi-Fi state that callers fill in. The constructor marks Wi-Fi as disabled and
 * disconnected with no WifiInfo, and leaves the address and SSID strings null.
 */
package com.bririrex.app.sdk.device.status;

import android.net.wifi.WifiInfo;

public class WifiNetworkInfo {

    /**
     * wifi是否可用
     */
    public boolean             wifiEnabled;
    /**
     * 是否已连接Wi-Fi
     */
    public boolean             wifiConnected;
    /**
     * Wi-Fi连接详情
     */
    public WifiInfo            wifiInfo;
    public String ipAddress;
    public String macAddress;
    public String ssid;
    
    public WifiNetworkInfo() {

        wifiEnabled = false;
        wifiConnected = false;
        wifiInfo = null;
    }
    
    @Override
    public String toString() {

        // Only the enabled, connected and WifiInfo fields appear here; ipAddress, macAddress and
        // ssid are left out.
        return "VNetworkInfo [isWifiEnable=" + wifiEnabled + ", isWifiConnected=" + wifiConnected + ", wifiInfo="
                + wifiInfo + "]";
    }
}
