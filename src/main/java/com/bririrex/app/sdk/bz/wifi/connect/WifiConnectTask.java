/*
 * Connects to one device on a background thread and reports on the main thread: doInBackground
 * runs connectWifi, and onPostExecute passes its code to onConnectResult. It works like
 * WifiConnectStep, with two differences. Here the listener may be null, as in reconnectPending,
 * and a lost association with the device network triggers a new join attempt. The return codes and
 * the timing of both waits match WifiConnectStep.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.sdk.utils.Logger;

final class WifiConnectTask extends AsyncTask<Object, Void, Integer> {

	final WifiConnector connector;

	final Device device;

	final ConnectListener listener;

	WifiConnectTask(WifiConnector connector, Device device, ConnectListener listener) {
		this.connector = connector;
		this.device = device;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return connectWifi(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onConnectResult(result);
	}

	// 返回值: 0 成功, -2 wifi 未开启, -4 超时, -3 取消, 1 异常
	protected Integer connectWifi(Object... params) {
		int errorCode = 0;
		try {
			// Tracks the previous poll's association with device.ssid, so a drop can be told apart
			// from never having associated.
			boolean wasAssociated = false;
			connector.wifiHelper.enableWifi();
			// wait wifi enable
			int retry = 0;
			// Waits up to 11 one-second passes for Wi-Fi to come on.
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
					// devType 2 targets the original network, restored by force instead of joining
					// a hotspot.
					connector.restoreOriginalNetwork(true);
				} else {
					connector.wifiHelper.connectWifi(device.ssid, device.wifiPwd, 3);
				}

				int t = 0;
				int timeout = 20000;
				while (true) {
					// Example: the 67th pass brings t to 20100, which ends the wait with -4 after
					// 66 polls, about 19.8 s.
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
						if(SdkConfig.checkBySsid){
							isInSameSegment = connector.wifiHelper.isConnectedBySsid(device.ssid);
						}else{
							isInSameSegment = connector.wifiHelper.isConnectedToDevice(device.bssid, device.ssid, device.ipAddrStr);
						}
						if (isInSameSegment) {
							errorCode = 0;
							break;
						}
						// 关联丢失后重新发起连接
						boolean isAssociated = connector.wifiHelper.isAssociated(device.ssid);
						// A join is reissued only on a drop from associated to not associated.
						// Example: polls seeing true and then false reconnect on the second poll,
						// while false and then false never do.
						if (wasAssociated && !isAssociated) {
							connector.wifiHelper.connectWifi(device.ssid, device.wifiPwd, 3);
						}
						wasAssociated = isAssociated;
					}
					Thread.sleep(300);
					// Without a listener the loop cannot be cancelled this way and runs until it
					// connects, times out or throws.
					if (listener == null || !listener.isCanceled()) {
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

	protected void onConnectResult(Integer errCode) {
		// The reconnect of a pending camera (WifiConnector.reconnectPending) has no listener to tell.
		if (listener == null) {
			return;
		}
		// Failure codes 2, 3 and 4 mirror -2, -4 and 1; a cancelled task (-3) reports no failure.
		if (-2 == errCode) {
			listener.onFailed(2);
		} else if (-4 == errCode) {
			listener.onFailed(3);
		} else if (1 == errCode) {
			listener.onFailed(4);
		} else if (-3 == errCode) {
		}
		Logger.info("NetWorkMrg", device.ssid + " errcode:" + errCode);
		// Connectivity is checked again here, so onResult is called even after a failure code,
		// with internet availability only when connected.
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
