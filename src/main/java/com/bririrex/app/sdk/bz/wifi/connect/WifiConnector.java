/*
 * Connects the phone to device hotspots and later returns it to the network it used before. The
 * controller supplies its devices and event sink. register must run first: it creates the
 * managers, the checker, the snapshot object and the listener list, and it starts both broadcast
 * receivers, which call back into this class. recordOriginalNetwork snapshots the phone's network
 * into originalNetwork, and restoreOriginalNetwork uses it to undo a device connection. Connection
 * work runs as WifiConnectTask (async) or WifiConnectStep (blocking), and state changes reach
 * ConnectionListeners through dispatchEvent.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.helper.ConnectionChecker;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WifiConnector extends WifiBase {

	WifiManager wifiManager;
	private BroadcastReceiver stateReceiver = new SupplicantStateReceiver(this);
	private BroadcastReceiver scanReceiver = new NetworkStateReceiver(this);
	private ConnectivityManager connectivityManager;
	private ConnectionStateTracker monitor;
	public ConnectionChecker wifiHelper;
	private ArrayList<ConnectionListener> listeners;
	private long lastScanTime;
	/**
	 * Written by SupplicantStateReceiver; null until the first supplicant broadcast.
	 */
	NetworkInfo.DetailedState wifiState;
	/**
	 * Holds only tasks started by startConnectTask; tasks from connectToDevice are not stored
	 * here.
	 */
	AsyncTask<Object, Void, Integer> connectTask;
	private Context context;
	/**
	 * Snapshot of the network to return to, shared with the ConnectionChecker created in register.
	 */
	WifiNetworkInfo originalNetwork;
	WifiController owner;

	public WifiConnector(WifiController wc, Context context) {
		this.owner = wc;
		this.context = context;
	}

	/**
	 * Returns the current network ID only when the connected BSSID, with quotes removed, equals
	 * the argument; otherwise -1, including for an empty argument.
	 */
	public int getNetworkIdByBssid(String bssid) {
		if (!StringUtils.isEmpty(bssid)) {
			WifiInfo curWifiInfo = wifiManager.getConnectionInfo();
			if (curWifiInfo != null && bssid.equals(ConnectionChecker.unquote(curWifiInfo.getBSSID()))) {
				return curWifiInfo.getNetworkId();
			}
		}
		return -1;
	}

	/**
	 * Returns an empty list when currentNetwork is true or networkInfo is null. Otherwise it
	 * returns one device whose fixed address is chosen by DeviceChecks on the unquoted SSID.
	 */
	public synchronized List<Device> createDeviceList(boolean currentNetwork, WifiInfo2 networkInfo) {
		List<Device> dev = new ArrayList<Device>();
		if (!currentNetwork && networkInfo != null) {
			if (DeviceChecks.isLocalOrWhitelisted(StringUtils.stripQuotes(networkInfo.ssid), "")) {
				dev.add(new Device("193.168.0.1"));
			} else {
				dev.add(new Device("192.168.1.254"));
			}
		}
		return dev;
	}

	public void register() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		originalNetwork = new WifiNetworkInfo();
		// The controller built hotspotWatcher before calling any register, so this reference is
		// already set.
		monitor = owner.hotspotWatcher;
		wifiHelper = new ConnectionChecker(this, wifiManager, connectivityManager, originalNetwork);
		listeners = new ArrayList<ConnectionListener>();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
		filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
		IntentFilter passiveFilter = new IntentFilter();
		passiveFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		passiveFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(stateReceiver, filter);
		context.registerReceiver(scanReceiver, passiveFilter);
	}

	public void removeNetwork(int netId) {
		if (netId >= 0) {
			wifiManager.removeNetwork(netId);
		}
	}

	/**
	 * Action 1 expects a Boolean, 2 a Device and 3 a WifiNetworkInfo; other actions are ignored.
	 * notifyEvent runs inside the loop, once per registered listener, so not at all when none are
	 * registered.
	 */
	public void dispatchEvent(int action, Object o) {
		synchronized (listeners) {
			for (ConnectionListener listener : listeners) {
				if (1 == action) {
					Logger.debug("NetWorkMrg", "ACTION_CAMERA_WIFI_DISCONNECTED ,is pre: " + o);
					listener.onCameraWifiDisconnected(((Boolean) o).booleanValue());
				} else if (2 == action) {
					Logger.debug("NetWorkMrg", "ACTION_CAMERA_WIFI_CONNECTED ,dev: " + ((Device) o).ssid);
					listener.onCameraWifiConnected((Device) o);
					owner.notifyEvent(131842, false);
				} else if (3 == action) {
					Logger.debug("NetWorkMrg", "ACTION_INTERNET_CONNECTED");
					listener.onInternetConnected((WifiNetworkInfo) o);
					owner.notifyEvent(131841, null);
				}
			}
		}
	}

	/**
	 * Does nothing without a listener and reports failure 1 for a null device. If the listener's
	 * onStateChecked returns false, a connection task runs in the background; it is not stored in
	 * connectTask.
	 */
	public void connectToDevice(Device dev, ConnectListener connectListener) {
		if (connectListener != null) {
			if (dev == null) { // 如果连接的dev为空，则返回错误值
				connectListener.onFailed(1);
				return;
			}
			boolean isConnected = false;
			if (dev.devType == 2) {
				isConnected = wifiHelper.isNetworkReady() || isMobileConnected();
			} else {
				if(SdkConfig.checkBySsid){
					isConnected = wifiHelper.isConnectedBySsid(dev.ssid);
				}else{
					isConnected = wifiHelper.isConnectedToDevice(dev.bssid, dev.ssid, dev.ipAddrStr);
				}
			}
			if (!connectListener.onStateChecked(isConnected, wifiHelper.isInternetAvailable())) {
				TaskExecutor.execute(new WifiConnectTask(this, dev, connectListener));
			}
		}
	}

	/**
	 * Returns early when no listener is given and some network is up, or when the listener's
	 * onStateChecked returns true; otherwise a NotifyStateTask runs.
	 */
	public void notifyNetworkState(ConnectListener connectListener) {
		if (connectListener == null && isAnyNetworkConnected()
				|| (connectListener != null && connectListener.onStateChecked(isAnyNetworkConnected(), isWifiConnected()))) {
			return;
		}
		TaskExecutor.execute(new NotifyStateTask(this, connectListener));
	}

	/**
	 * Null or already registered listeners are ignored; locking the list keeps additions from
	 * interleaving with dispatchEvent's loop.
	 */
	public synchronized void addListener(ConnectionListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	/**
	 * With serial false this restores only when the connection-state tracker asks for it. It
	 * cancels the stored task and drops saved device configurations first, so no device network
	 * rejoins. It then returns to the snapshot.
	 */
	public void restoreOriginalNetwork(boolean serial) {
		if (!serial && !monitor.shouldRestore()) {
			return;
		}
		Logger.debug("NetWorkMrg", "restoreOriginalNetwork isForce = " + serial);
		cancelConnectTask();
		removeDeviceWifis();
		if (!originalNetwork.wifiEnabled) {
			wifiHelper.disableWifi();
		} else {
			if (originalNetwork.wifiInfo != null) {
				// If the phone is already back on the snapshot's BSSID, only the stored info is
				// refreshed. isWifiConnected is false on a device hotspot, so that case goes on to
				// the restore below.
				if (isWifiConnected()) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (!StringUtils.isEmpty(wifiInfo.getBSSID())
							&& wifiInfo.getBSSID().equals(originalNetwork.wifiInfo.getBSSID())) {
						originalNetwork.wifiInfo = wifiInfo;
						return;
					}
				}
				if (originalNetwork.wifiInfo.getNetworkId() > -1) {
					wifiManager.enableNetwork(originalNetwork.wifiInfo.getNetworkId(), true);
					String ssid = originalNetwork.wifiInfo.getSSID();
					String bssid = originalNetwork.wifiInfo.getBSSID();
					// 原网络不是设备热点，恢复完成
					if (owner.findDeviceByName(ssid) == null && owner.findDeviceById(bssid) == null) {
						return;
					}
				} else if (SdkConfig.isLiteMode() && (originalNetwork.wifiInfo.getNetworkId() == -1)) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Logger.debug("NetWorkMrg", "removeNetwork curInfo = " + wifiInfo);
					if (wifiInfo.getNetworkId() > -1) {
						wifiManager.removeNetwork(wifiInfo.getNetworkId());
					}
				}
			}
			// Reached when the snapshot could not be re-enabled as a non-device network; outside
			// lite mode the checker's default network restore is the fallback.
			Logger.info("NetWorkMrg", "normal wifi record exception.");
			if (!SdkConfig.isLiteMode()) {
				wifiHelper.restoreDefaultNetwork();
			}
		}
	}

	public boolean isConnectedTo(Device dev) {
		WifiInfo wi = wifiManager.getConnectionInfo();
		// Requires a non-empty SSID and BSSID on the phone and matches BSSIDs ignoring case.
		return dev != null && wi != null && !StringUtils.isEmpty(wi.getBSSID())
				&& !StringUtils.isEmpty(wi.getSSID()) && !StringUtils.isEmpty(dev.bssid)
				&& dev.bssid.equalsIgnoreCase(wi.getBSSID());
	}

	public void refresh() {
		notifyNetworkState(null);
		recordOriginalNetwork();
	}

	/**
	 * lastScanTime starts at 0, so the first call always scans. Example: calls at 10000 ms and
	 * 11500 ms scan once, while a later call at 12100 ms scans again.
	 */
	final void throttledScan() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastScanTime > 2000) {
			lastScanTime = currentTime;
			wifiHelper.updateScanResults();
			owner.notifyEvent(
					131587,
					null);
		}
	}

	/**
	 * Same checks as connectToDevice, but the connection runs on the calling thread, which blocks
	 * for up to about 31 s: 11 s for Wi-Fi to come on plus 20 s to connect.
	 */
	public void connectWithRetry(Device dev, ConnectListener connectListener) {
		if (connectListener != null) {
			if (dev == null) { // 如果连接的dev为空，则返回错误值
				connectListener.onFailed(1);
				return;
			}
			boolean isConnected = false;
			if (dev.devType == 2) {
				isConnected = wifiHelper.isNetworkReady() || isMobileConnected();
			} else {
				if(SdkConfig.checkBySsid){
					isConnected = wifiHelper.isConnectedBySsid(dev.ssid);
				}else{
					isConnected = wifiHelper.isConnectedToDevice(dev.bssid, dev.ssid, dev.ipAddrStr);
				}
			}
			if (!connectListener.onStateChecked(isConnected, wifiHelper.isInternetAvailable())) {
				WifiConnectCallback callback = new WifiConnectStep(this, dev, connectListener);
				callback.finish(callback.call());
			}
		}
	}

	public synchronized void removeListener(ConnectionListener connectionListener) {
		synchronized (listeners) {
			listeners.remove(connectionListener);
		}
	}

	private void cancelConnectTask() {
		if (connectTask != null) {
			connectTask.cancel(true);
			connectTask = null;
		}
	}

	/**
	 * Sends one request to the given address with a 350 ms connect and a 150 ms read timeout. It
	 * is true only for HTTP 200; an empty address or any exception gives false.
	 */
	public boolean isHttpReachable(String ip) {
		boolean flag = false;
		try {
			if (!TextUtils.isEmpty(ip)) {
				URL url = new URL(String.format("http://%s/?query_devinfo", ip));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
					conn.setConnectTimeout(350);
					conn.setReadTimeout(150);
					flag = 200 == conn.getResponseCode();
				} finally {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * True only when the current BSSID belongs to a known device and the phone reports both an
	 * SSID and a BSSID.
	 */
	public boolean isConnectedToCamera() {
		String bssid = wifiManager.getConnectionInfo().getBSSID();
		String ssid = wifiManager.getConnectionInfo().getSSID();
		return !StringUtils.isEmpty(bssid) && !StringUtils.isEmpty(ssid) && owner.findDeviceById(bssid) != null;
	}

	public boolean isAnyNetworkConnected() {
		return isMobileConnected() || isWifiConnected();

	}

	public boolean isMobileConnected() {
		NetworkInfo i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return i != null ? i.isConnected() : false;
	}

	public boolean isWifiConnected() {
		NetworkInfo i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports false while the phone is on a device hotspot, so that connection does not count
		// as ordinary Wi-Fi.
		return i != null && !isConnectedToCamera() ? i.isConnected() : false;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 判断是否在连接狗
	 */
	public boolean isConnectTaskRunning() {
		// Reflects only tasks started through startConnectTask.
		return connectTask != null;
	}

	/**
	 * Reconnects without a listener only to a pending non-devType-2 device while the phone is off
	 * every device hotspot, after snapshotting the current network.
	 */
	public void reconnectPending() {
		Device dev = owner.pendingDevice;
		if (dev != null && dev.devType != 2 && !isConnectedToCamera()) {
			recordOriginalNetwork();
			startConnectTask(dev);
		}
	}

	public void restoreIfNeeded() {
		restoreOriginalNetwork(false);
	}

	public void recordOriginalNetwork() {
		originalNetwork.wifiEnabled = wifiManager.isWifiEnabled();
		if (!originalNetwork.wifiEnabled) {
			originalNetwork.wifiInfo = null;
			originalNetwork.wifiConnected = false;
		} else {
			originalNetwork.wifiInfo = wifiManager.getConnectionInfo();
			if (originalNetwork.wifiInfo == null) {
				originalNetwork.wifiConnected = false;
			} else {
				originalNetwork.wifiConnected = wifiHelper.isSsidConnected(originalNetwork.wifiInfo.getSSID());
			}
		}
		Logger.info("NetWorkMrg", "recordOriginalNetwork " + originalNetwork.toString());
	}

	public void snapshotNetwork() {
		recordOriginalNetwork();
	}

	/**
	 * Skips the snapshot during a tracked connection or while on a device hotspot, so the saved
	 * network is never replaced by a device's.
	 */
	void recordIfDisconnected() {
		if (!isConnectTaskRunning() && !isConnectedToCamera()) {
			recordOriginalNetwork();
		}
	}

	/**
	 * Any earlier tracked task is cancelled first, so at most one tracked task runs.
	 */
	private void startConnectTask(Device dev) {
		cancelConnectTask();
		connectTask = new WifiConnectTask(this, dev, null);
		TaskExecutor.execute(connectTask);
	}

	public NetworkInfo.DetailedState getWifiState() {
		return wifiState;
	}

	/**
	 * Announces a disconnect (true) before removing each saved configuration whose unquoted SSID
	 * matches a known device; the inner break stops at the first match per configuration.
	 */
	public void removeDeviceWifis() {
		Logger.debug("NetWorkMrg", "removeDeviceWifis");
		dispatchEvent(1, true);
		List<Device> devices = owner.devices;
		if (devices != null && !devices.isEmpty()) {
			List<WifiConfiguration> configs = wifiHelper.getConfiguredNetworks();
			if (configs != null && !configs.isEmpty()) {
				for (WifiConfiguration config : configs) {
					for (Device dev : devices) {
						if (dev.ssid.equals(ConnectionChecker.unquote(config.SSID))) {
							wifiManager.removeNetwork(config.networkId);
							break;
						}
					}
				}
			}
		}
	}
}
