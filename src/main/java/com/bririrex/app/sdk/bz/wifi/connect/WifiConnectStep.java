/*
 * Connects to one device synchronously on the caller's thread and then reports the outcome to its
 * listener. call switches Wi-Fi on, then joins the device's network, or for devType 2 restores the
 * original network, and polls until connected, timed out, cancelled or failed. finish then turns
 * the code into listener callbacks. WifiConnector.connectWithRetry runs these two in that order.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.sdk.utils.Logger;

final class WifiConnectStep implements WifiConnectCallback {

	final WifiConnector connector;

	final Device device;

	final ConnectListener listener;

	WifiConnectStep(WifiConnector connector, Device device, ConnectListener listener) {
		this.connector = connector;
		this.device = device;
		this.listener = listener;
	}

	// 返回值: 0 成功, -2 wifi 未开启, -4 超时, -3 取消, 1 异常
	@Override
	public Integer call() {
		int errorCode = 0;
		try {
			connector.wifiHelper.enableWifi();
			// wait wifi enable
			int retry = 0;
			// Sleeps one second per pass and stops after retry reaches 10, so it waits at most 11
			// passes, about 11 s, before the check below.
			while (true) {
				Logger.debug("NetWorkMrg", "wait wifi enable :" + retry);
				if (connector.wifiManager.isWifiEnabled()) {
					break;
				}
				Thread.sleep(1000);
				if (retry++ >= 10) {
					break;
				}
			}

			if (!connector.wifiManager.isWifiEnabled()) {
				errorCode = -2;
			} else {
				if (device.devType == 2) {
					if (connector.wifiHelper.isNetworkReady()) {
						return 0;
					}
					// For devType 2 the target is the phone's own network, so the original network
					// is forcibly restored instead of joining a hotspot.
					connector.restoreOriginalNetwork(true);
				} else {
					connector.wifiHelper.connectWifi(device.ssid, device.wifiPwd, 3);
				}

				int t = 0;
				int timeout = 20000;
				while (true) {
					// The counter grows before the check. Example: 66 passes reach 19800 and poll,
					// and the 67th reaches 20100 ≥ 20000 and times out, after about 19.8 s of
					// sleep.
					t += 300;
					if (t >= timeout) {
						errorCode = -4;
						break;
					}
					Logger.debug("NetWorkMrg", "app wifi don't connected, wait " + t);
					// wait connected
					if (device.devType == 2) {
						if (connector.wifiHelper.isNetworkReady()) {
							errorCode = 0;
							break;
						}
					} else {
						boolean isInSameSegment = false;
						// SdkConfig.checkBySsid picks an SSID-only match over the BSSID, SSID and
						// IP check.
						if(SdkConfig.checkBySsid){
							isInSameSegment = connector.wifiHelper.isConnectedBySsid(device.ssid);
						}else{
							isInSameSegment = connector.wifiHelper.isConnectedToDevice(device.bssid, device.ssid, device.ipAddrStr);
						}
						if (isInSameSegment) {
							errorCode = 0;
							break;
						}
					}
					Thread.sleep(300);
					// Cancellation is checked only after each sleep, so a cancel takes effect
					// within about 300 ms.
					if (!listener.isCanceled()) {
						continue;
					}
					errorCode = -3;
					break;
				}
			}
		} catch (Exception e) {
			Logger.error("NetWorkMrg", "connect wifi exception.", e);
			errorCode = 1;
		}
		return errorCode;
	}

	@Override
	public void finish(Integer resultCode) {
		// Maps -2, -4 and 1 to failure codes 2, 3 and 4. Cancellation (-3) and success call no
		// onFailed.
		if (-2 == resultCode) {
			listener.onFailed(2);
		} else if (-4 == resultCode) {
			listener.onFailed(3);
		} else if (1 == resultCode) {
			listener.onFailed(4);
		} else if (-3 == resultCode) {
		}
		Logger.info("NetWorkMrg", device.ssid + " errcode:" + resultCode);
		// The live state is checked again whatever the code, so onResult always follows; internet
		// availability is reported only when connected.
		boolean isConnected = false;
		if (device.devType == 2) {
			isConnected = connector.wifiHelper.isNetworkReady() || connector.isMobileConnected();
		} else {
			if(SdkConfig.checkBySsid){
				isConnected = connector.wifiHelper.isConnectedBySsid(device.ssid);
			}else{
				isConnected = connector.wifiHelper.isConnectedToDevice(device.bssid, device.ssid, device.ipAddrStr);
			}
		}
		Logger.info("NetWorkMrg", device.ssid + " is connected?" + isConnected);
		listener.onResult(isConnected,
				isConnected && connector.wifiHelper.isInternetAvailable());
	}

}
