/*
 * Reacts to Wi-Fi network state broadcasts for the connector. It throttles a scan, and on connect
 * it decides by BSSID whether the phone joined a known device or another network. It then forwards
 * the matching event to the connector's listeners and to the controller.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;

final class NetworkStateReceiver extends BroadcastReceiver {

	final WifiConnector connector;

	NetworkStateReceiver(WifiConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			connector.throttledScan();
			NetworkInfo currentNetwork = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Only CONNECTED and DISCONNECTED are handled; intermediate states only trigger the
			// throttled scan above.
			switch (currentNetwork.getDetailedState()) {
			case CONNECTED:
				// The device lookup cannot miss here while the BSSID is unchanged, since
				// isConnectedToCamera already found it in the device list.
				if (connector.isConnectedToCamera()) {
					String bssid = connector.wifiManager.getConnectionInfo().getBSSID();
					Device dev = connector.owner.findDeviceById(bssid);
					connector.dispatchEvent(2, dev);
				} else {
					// On a non-device network the snapshot is retaken, so later restores return to
					// it; lite mode skips both the snapshot and the event.
					if (!SdkConfig.isLiteMode()) {
						connector.recordOriginalNetwork();
						connector.dispatchEvent(3,
								connector.originalNetwork);
					}
				}
				connector.owner.notifyEvent(132097,
						connector.wifiManager.getConnectionInfo()
								.getSSID());
				break;
			case DISCONNECTED:
				connector.dispatchEvent(1, false);
				connector.owner.notifyEvent(131842, false);
				break;
			default:
				break;
			}
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

		}
	}
}
