package com.bririrex.app.sdk.bz.wifi.model;

/**
 * A Wi-Fi network seen in a scan or typed in by the user.
 */
public class WifiInfo2 {

	public String ssid;

	/** The SSID in quotes, as WifiConfiguration holds it. */
	public String quotedSsid;

	public String bssid;

	public String password;

}
