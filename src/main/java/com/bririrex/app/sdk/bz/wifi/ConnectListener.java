package com.bririrex.app.sdk.bz.wifi;

/**
 * Callback of one Wi-Fi connect attempt made through WifiConnector (connectToDevice,
 * connectWithRetry, notifyNetworkState).
 */
public interface ConnectListener {

	/** Gets the state found before connecting; returning true stops the attempt. */
	boolean onStateChecked(boolean connected, boolean internet);

	/** 2 Wi-Fi not enabled, 3 timeout, 4 exception, 1 no device. */
	void onFailed(int code);

	void onResult(boolean connected, boolean internet);

	boolean isCanceled();
}
