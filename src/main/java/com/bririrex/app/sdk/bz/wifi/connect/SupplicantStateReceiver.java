/*
 * Keeps the connector's wifiState current from supplicant broadcasts, and requests a throttled
 * scan when scan results arrive.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.utils.Logger;

final class SupplicantStateReceiver extends BroadcastReceiver {

	final WifiConnector connector;

	SupplicantStateReceiver(WifiConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			SupplicantState stateCode = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// Converts the supplicant state to a DetailedState; WifiConnector.getWifiState returns
			// this value.
			connector.wifiState = WifiInfo.getDetailedStateOf(stateCode);
			Logger.info("NetWorkMrg", "-----curWifiState:" + connector.wifiState);
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			// throttledScan runs at most once per two seconds, however often results arrive.
			connector.throttledScan();
		}
	}
}
