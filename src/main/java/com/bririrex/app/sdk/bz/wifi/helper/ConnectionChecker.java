package com.bririrex.app.sdk.bz.wifi.helper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi helper of WifiConnector: turns Wi-Fi on and off, scans, joins a network by SSID and
 * password, and tells whether the phone is on a given network.
 */
public class ConnectionChecker {

	private final WifiConnector connector;
	private final WifiManager wifiManager;
	private final ConnectivityManager connectivityManager;
	private volatile List<WifiInfo2> scanResults = new ArrayList<WifiInfo2>();
	private volatile long scanTime;

	public ConnectionChecker(WifiConnector connector, WifiManager wifiManager,
			ConnectivityManager connectivityManager, WifiNetworkInfo originalNetwork) {
		this.connector = connector;
		this.wifiManager = wifiManager;
		this.connectivityManager = connectivityManager;
	}

	/** Strips the quotes that WifiInfo and WifiConfiguration put around an SSID. */
	public static String unquote(String s) {
		return StringUtils.stripQuotes(s);
	}

	public void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void disableWifi() {
		wifiManager.setWifiEnabled(false);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public List<WifiConfiguration> getConfiguredNetworks() {
		return wifiManager.getConfiguredNetworks();
	}

	/**
	 * Joins ssid: a saved profile of that SSID is replaced. type 3 is WPA/WPA2 with password;
	 * other types join an open network.
	 */
	public void connectWifi(String ssid, String password, int type) {
		List<WifiConfiguration> configs = getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration c : configs) {
				if (ssid.equals(unquote(c.SSID))) {
					wifiManager.removeNetwork(c.networkId);
				}
			}
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int netId = wifiManager.addNetwork(config);
		wifiManager.enableNetwork(netId, true);
		wifiManager.reconnect();
	}

	/** Re-enables every saved network and lets the system pick one. */
	public void restoreDefaultNetwork() {
		List<WifiConfiguration> configs = getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration c : configs) {
				wifiManager.enableNetwork(c.networkId, false);
			}
		}
		wifiManager.reconnect();
	}

	public void scan() {
		wifiManager.startScan();
	}

	/** Starts a scan and waits up to timeout ms for its results (runs off the main thread). */
	public List<WifiInfo2> scan(int timeout) {
		long start = System.currentTimeMillis();
		wifiManager.startScan();
		while (scanTime < start && System.currentTimeMillis() - start < timeout) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				break;
			}
		}
		updateScanResults();
		return getScanResults();
	}

	/** Reads the system's latest scan results; getScanResults returns them until the next update. */
	public void updateScanResults() {
		List<WifiInfo2> list = new ArrayList<WifiInfo2>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult r : results) {
				WifiInfo2 info = new WifiInfo2();
				info.ssid = r.SSID;
				info.quotedSsid = "\"" + r.SSID + "\"";
				info.bssid = r.BSSID;
				list.add(info);
			}
		}
		scanResults = list;
		scanTime = System.currentTimeMillis();
	}

	public List<WifiInfo2> getScanResults() {
		return new ArrayList<WifiInfo2>(scanResults);
	}

	/** Wi-Fi is up (has its address) and its SSID is ssid. */
	public boolean isConnectedBySsid(String ssid) {
		WifiInfo info = wifiManager.getConnectionInfo();
		return isWifiLinkUp() && info != null && !StringUtils.isEmpty(ssid) && ssid.equals(unquote(info.getSSID()));
	}

	public boolean isSsidConnected(String ssid) {
		return isConnectedBySsid(unquote(ssid));
	}

	/**
	 * Wi-Fi is up on the device's access point (its BSSID, or its SSID when no BSSID is known) and
	 * the phone's address is in the same /24 segment as ip (when ip is given).
	 */
	public boolean isConnectedToDevice(String bssid, String ssid, String ip) {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (!isWifiLinkUp() || info == null) {
			return false;
		}
		boolean sameAp = !StringUtils.isEmpty(bssid) ? bssid.equalsIgnoreCase(info.getBSSID())
				: !StringUtils.isEmpty(ssid) && ssid.equals(unquote(info.getSSID()));
		if (!sameAp || StringUtils.isEmpty(ip)) {
			return sameAp;
		}
		int a = info.getIpAddress();
		String segment = (a & 0xff) + "." + ((a >> 8) & 0xff) + "." + ((a >> 16) & 0xff) + ".";
		return ip.startsWith(segment);
	}

	/** The phone is associated (or further) with the access point of ssid. */
	public boolean isAssociated(String ssid) {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || StringUtils.isEmpty(ssid) || !ssid.equals(unquote(info.getSSID()))) {
			return false;
		}
		SupplicantState s = info.getSupplicantState();
		return s == SupplicantState.ASSOCIATED || s == SupplicantState.FOUR_WAY_HANDSHAKE
				|| s == SupplicantState.GROUP_HANDSHAKE || s == SupplicantState.COMPLETED;
	}

	/** The phone is on an ordinary Wi-Fi network (not a camera hotspot). */
	public boolean isNetworkReady() {
		return connector.isWifiConnected();
	}

	/** The active network is up and is not a camera hotspot. */
	public boolean isInternetAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& !(info.getType() == ConnectivityManager.TYPE_WIFI && connector.isConnectedToCamera());
	}

	/** Polls isConnectedBySsid every interval ms for at most timeout ms. */
	public boolean waitForConnection(String ssid, long timeout, long interval) {
		long start = System.currentTimeMillis();
		while (!isConnectedBySsid(ssid)) {
			if (System.currentTimeMillis() - start >= timeout) {
				return false;
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** Leaves the current Wi-Fi network. */
	public void reset() {
		wifiManager.disconnect();
	}

	/** 3 when the saved network of ssid was refused for its password (it must be typed again), else 0. */
	public int queryLoginLevel(String ssid) {
		int reason = disableReason(ssid);
		return reason == WifiConfiguration.NetworkSelectionStatus.DISABLED_AUTHENTICATION_FAILURE
				|| reason == WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD ? 3 : 0;
	}

	/** 3 when the saved network of ssid got no IP address (DHCP failed), else 0. */
	public int getStatus(String ssid) {
		return disableReason(ssid) == WifiConfiguration.NetworkSelectionStatus.DISABLED_DHCP_FAILURE ? 3 : 0;
	}

	private int disableReason(String ssid) {
		List<WifiConfiguration> configs = getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration c : configs) {
				if (ssid.equals(unquote(c.SSID))) {
					return c.getNetworkSelectionStatus().getNetworkSelectionDisableReason();
				}
			}
		}
		return WifiConfiguration.NetworkSelectionStatus.DISABLED_NONE;
	}

	private boolean isWifiLinkUp() {
		NetworkInfo i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return i != null && i.isConnected();
	}
}
