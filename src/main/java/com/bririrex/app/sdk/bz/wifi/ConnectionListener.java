package com.bririrex.app.sdk.bz.wifi;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;

/**
 * Listener of the phone's network changes, registered with WifiConnector.addListener.
 */
public interface ConnectionListener {

	void onCameraWifiConnected(Device dev);

	/** byRestore is true when the app itself left the camera network. */
	void onCameraWifiDisconnected(boolean byRestore);

	void onInternetConnected(WifiNetworkInfo info);
}
