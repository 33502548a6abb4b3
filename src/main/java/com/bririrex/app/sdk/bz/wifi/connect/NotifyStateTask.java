package com.bririrex.app.sdk.bz.wifi.connect;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Gives the phone its own network back (leaving a camera hotspot) and waits up to 20 s for a
 * network, then tells the listener (if any) the state: onResult(any network, Wi-Fi).
 */
final class NotifyStateTask extends AsyncTask<Object, Void, Integer> {

	final WifiConnector connector;

	final ConnectListener listener;

	NotifyStateTask(WifiConnector connector, ConnectListener listener) {
		this.connector = connector;
		this.listener = listener;
	}

	// 返回值: 0 成功, -4 超时, -3 取消, 1 异常
	@Override
	protected Integer doInBackground(Object... params) {
		try {
			connector.restoreOriginalNetwork(true);
			int t = 0;
			while (!connector.isAnyNetworkConnected()) {
				t += 300;
				if (t >= 20000) {
					return -4;
				}
				Thread.sleep(300);
				if (listener != null && listener.isCanceled()) {
					return -3;
				}
			}
			return 0;
		} catch (Exception e) {
			Logger.error("NetWorkMrg", "restore network exception.", e);
			return 1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		Logger.info("NetWorkMrg", "notify network state errcode:" + result);
		if (listener == null) {
			return;
		}
		if (-4 == result) {
			listener.onFailed(3);
		} else if (1 == result) {
			listener.onFailed(4);
		}
		listener.onResult(connector.isAnyNetworkConnected(), connector.isWifiConnected());
	}
}
