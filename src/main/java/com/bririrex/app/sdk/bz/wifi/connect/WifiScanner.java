package com.bririrex.app.sdk.bz.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.bz.wifi.WifiController;

/**
 * Asks the system for a Wi-Fi scan; the results come back through the connector's receivers.
 */
public class WifiScanner {

	private final Context context;
	private WifiManager wifiManager;

	public WifiScanner(WifiController owner, Context context) {
		this.context = context;
	}

	public void register() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** Starts a scan when Wi-Fi is on. */
	public void start() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.startScan();
		}
	}
}
