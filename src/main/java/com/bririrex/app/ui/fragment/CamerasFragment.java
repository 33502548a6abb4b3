/*
 * Shows the known devices in a swipe-to-refresh ListView and drives connecting to them.
 * onCreateView copies the device manager's devices into a list owned by this fragment, attaches
 * CameraListAdapter, and registers for device-manager, Wi-Fi controller and media-manager events
 * that onDestroy removes again. onEvent hands list and view updates to Runnables posted on
 * VApplication's handler, while refreshDevices and reloadDevices recompute online state from the
 * latest Wi-Fi scan. A CountdownTimer runs TryConnectRunnable at a fixed interval;
 * tryConnectDevice opens live play for the last-login device when it is found nearby. Each
 * per-device action goes through DeviceConnector with its own callback.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.device.status.CoverInfo;
import com.bririrex.app.sdk.device.status.ScreenLockInfo;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.DeviceConnector;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备
 */
public class CamerasFragment extends AbsFragment implements
		OnRefreshListener,DeviceListener, EventListener {
	/** 尝试连接设备定时器的间隔,单位毫秒*/
	private static final int DEVICE_UPDATE_VIEW_FRQ = 1000 * 10;
	private static final String TAG = "CamerasFragment";
	private View rootView;
	LayoutInflater inflater;
	private ListView deviceListView;
	CameraListAdapter adapter;
	DeviceConnectManager deviceStore;
	List<Device> devices;
	MainActivity mainActivity;
	/**
	 * Non-null only while the retry timer runs: startConnectTimer creates it only when null and
	 * stopConnectTimer cancels and clears it, so at most one runs at a time.
	 */
	CountdownTimer connectTimer;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Cleared on the first resume where auto-connect applies, so the initial refresh event and the
	 * empty-list dialog happen at most once per fragment instance.
	 */
	private boolean firstUse = true;

	OnLongClickListener longClickListener = new CameraLongClickListener(this);
	OnClickListener clickListener = new CameraButtonClickListener(this);

	/**
	 * Sorts in place with CameraComparator; a null or empty list is left untouched.
	 */
	private void sortDevices(List<Device> devices) {
		if (devices == null || devices.isEmpty())
			return;
		Collections.sort(devices, new CameraComparator(this));
	}

	/**
	 * Goes through connectWithRetry, with LivePlayCallback receiving the outcome; tryConnectDevice
	 * also uses this for automatic connection.
	 */
	final void intoPlayView(Device dev) {
		Logger.debug(TAG, "intoPlayView device = " + dev.toString());
		LivePlayCallback retryCallback = new LivePlayCallback(this, dev);
		DeviceConnector.connectWithRetry(getActivity(), dev, retryCallback, false, true);
	}

	/**
	 * Settings, download and share follow one pattern: DeviceConnector.connect with a callback
	 * bound to this fragment and the device.
	 */
	final void openSettings(Device dev) {
		SettingCallback retryCallback = new SettingCallback(this, dev);
		DeviceConnector.connect(getActivity(), dev, retryCallback, true);
	}

	final void startDownload(Device dev) {
		// A recording device with devApiType 1 only gets a toast; no connection is attempted.
		if (dev.devApiType == 1 && dev.recordInfo.recording){
			ToastUtils.makeText(mainActivity, 2131099881, Toast.LENGTH_LONG).show();
			return;
		}
		DownloadCallback retryCallback = new DownloadCallback(this, dev);
		DeviceConnector.connect(getActivity(), dev, retryCallback, true);
	}

	final void shareDevice(Device dev) {
		ShareCallback retryCallback = new ShareCallback(this, dev);
		DeviceConnector.connect(getActivity(), dev, retryCallback, true);
	}

	private void initViews() {
		deviceListView = (ListView) rootView
				.findViewById(R.id.camera_list_view);
		this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(2131492904, 2131492904,
				2131492904, 2131492904);
	}

	/**
	 * Deletion happens only in DeleteClickListener when the two-button dialog is confirmed.
	 */
	final void confirmDelete(Device dev) {
		ConfirmDialog2 dlg = new ConfirmDialog2(getActivity(),
				"delete_devcie_confirm_dlg");
		dlg.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		dlg.setMessage(getString(2131099953));
		dlg.autoDismiss = true;
		DeleteClickListener listener = new DeleteClickListener(this, dlg, dev);
		dlg.setConfirmListener(listener);
		dlg.show();
	}

	/**
	 * 是否自动连接设备
	 * 
	 * @return
	 */
	private boolean isAutoConnectEnabled() {
		// True when either the DeviceChecks model check or the OEM build flag holds.
		return DeviceChecks.isDodOrSoocoo()||SdkConfig.isOemVersion();
	}

	/**
	 * 尝试连接列表中符合条件的的那个设备.
	 */
	final void tryConnectDevice() {
		Logger.debug(TAG, "tryConnDev");
		Logger.debug(TAG, "mActivity.isActivityShow() = "
				+ mainActivity.isActivityShow() + ", mActivity.isDeviceListPage() = "
				+ mainActivity.isDeviceListPage()
				+ ", NetworkUtils.isConnecting() = "
				+ DeviceConnector.isConnecting());
		//不显示时不进行连接 && 正在连接不进行连接
		if (!mainActivity.isActivityShow()||
				!mainActivity.isDeviceListPage()||
				DeviceConnector.isConnecting()) {
			return;
		}
		Device mDev = deviceStore.getCurrentDevice();
		Logger.debug(TAG, "GlobalConfig.appMode != APP_MODE.Custom_Globex : "
				+ (SdkConfig.appMode != DeviceType.Custom_DOD));
		if (mDev == null) {
			Logger.debug(TAG, "mDev == null");
		} else {
			Logger.debug(TAG, "mDev != null, mDev.isConnected = "
					+ mDev.isConnected + ", VerConstant.isNeDev(mDev) = "
					+ DeviceChecks.isX720OrX230(mDev));
		}
		// The scan runs when appMode is Custom_DOD, when there is no current device or it is not
		// connected, or when it passes isX720OrX230; otherwise nothing happens this round.
		if (SdkConfig.appMode == DeviceType.Custom_DOD
				|| mDev == null || mDev.isConnected == false || DeviceChecks.isX720OrX230(mDev)) {
			if(devices == null || devices.isEmpty())
				Logger.debug(TAG, "devList == null || devList.isEmpty()");
			// Only the first device with isLastLogin is handled; the method returns after it
			// whether or not a connection starts. An empty list produces only the debug log.
			for (Device dev : devices) {
				Logger.debug(TAG, "dev = " + dev.toString());
				// 判断当前的设备是否是上次登录的
				if (dev.isLastLogin) {
					// A last-login device that does not want auto-reconnect stops the retry timer,
					// ending attempts until something starts it again.
					if (!dev.isNeedAutoReConn) {
						stopConnectTimer();
						return;
					}
					boolean exsits = false;
					Logger.debug(TAG, "GlobalConfig.isAcmeVersion() = " + SdkConfig.isOemVersion());
					// Nearness is checked against the latest scan results: by SSID with the quotes
					// stripped when SdkConfig.useSsidMatch is set, otherwise by BSSID, e.g. a scan
					// entry whose quotedSsid is Cam wrapped in double quotes matches a device ssid
					// of Cam.
					if (DeviceChecks.isDodOrSoocoo() ||DeviceChecks.isX720OrX230(dev)||SdkConfig.isOemVersion()) {
						List<WifiInfo2> wifiList = wifiModule.wifiHelper
								.getScanResults();
						for (WifiInfo2 wi : wifiList) {
							if (SdkConfig.useSsidMatch) {
								if (dev.ssid.equals(StringUtils.stripQuotes(wi.quotedSsid))) {
									exsits = true;
									break;
								}
							} else {
								Logger.debug(TAG, "dev.bssid = " + dev.bssid
										+ ", wifi.BSSID = " + wi.bssid);
								if (dev.bssid.equals(wi.bssid)) {
									exsits = true;
									break;
								}
							}
						}
						Logger.debug(TAG, "isNearby = " + exsits);
						// On a match loginLevel becomes 2 before live play opens; with no match
						// the timer is left running.
						if (exsits) {
							dev.loginLevel = 2;
							intoPlayView(dev);
						}

					}
					return;
				}
			}
		}
	}

	/** 开启尝试连接设备定时器 */
	private void startConnectTimer() {
		if (this.connectTimer == null) {
			TryConnectRunnable task = new TryConnectRunnable(this);
			connectTimer = new CountdownTimer("try_conn_dev_timer");
			// The task repeats every DEVICE_UPDATE_VIEW_FRQ, 10 000 ms.
			connectTimer.schedule(task, 0, DEVICE_UPDATE_VIEW_FRQ);
			Logger.info(TAG, "start enable timer to try conn plane task");
		}
	}

	/**
	 * 停止尝试连接设备
	 */
	final void stopConnectTimer() {
		if (this.connectTimer != null) {
			connectTimer.cancel();
			this.connectTimer = null;
		}
	}
	
	@Override
	public void onConnected(Device dev) {
		// The timer starts only for devices that want auto-reconnect and pass isX720OrX230, and
		// not while DeviceConnector reports a connection in progress; the list refresh is posted
		// in every case.
		if (dev.isNeedAutoReConn && DeviceChecks.isX720OrX230(dev)) {
			if(!DeviceConnector.isConnecting())
				startConnectTimer();
		}
		VApplication.getInstance().handler.post(new ListRefreshRunnable(this));
	}

	@Override
	public void onDisconnected(Device dev) {
		// 断开连接就停掉定时器。
		stopConnectTimer();
		// getActivity() is dereferenced, so this needs the fragment to still be attached.
		getActivity().runOnUiThread(new ConnectionLostRunnable(this));
	}

	/**
	 * 刷新所有设备状态
	 * 
	 * @param sort
	 *            是否重新排序设备列表
	 */
	public void refreshDevices(boolean sort) {
		adapter.notifyDataSetInvalidated();
		List<WifiInfo2> wifiList = wifiModule.wifiHelper.getScanResults();
		for (Device device : devices) {
			// A device whose bssid matches the manager's current device takes its ssid, and takes
			// remoteFileNum only while that device is connected.
			if (deviceStore.getCurrentDevice() != null
					&& device.bssid.equals(deviceStore.getCurrentDevice().bssid)) {
				device.ssid = deviceStore.getCurrentDevice().ssid;
				if (deviceStore.getCurrentDevice().isConnected) {
					device.remoteFileNum = deviceStore.getCurrentDevice().remoteFileNum;
				}
			}
			// Devices with devType 2 keep their isOnLine; all others are online only when their
			// bssid is in the scan, e.g. an empty scan marks them all offline.
			if(device.devType != 2){
				device.isOnLine = false;
				for (WifiInfo2 wifi : wifiList) {
					if (device.bssid.equals(wifi.bssid)) {
						device.isOnLine = true;
						break;
					}
				}
			}
		}
		if (sort) {
			sortDevices(devices);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	public boolean onEvent(int eventType, Object data) {
		switch (eventType) {
		//屏幕锁定	
		case 131074:
			if(!((ScreenLockInfo)data).isScreenLocked()) {
				VApplication.getInstance().handler.post(new ScreenLockRunnable(this));
			}
			break;
		case 131075:
			// On true, the retry timer starts for the manager's last-login device if it wants
			// auto-reconnect and passes isX720OrX230.
			if((Boolean) data){
				Device dev = deviceStore.getLastLoginDevice();
				if (dev != null && dev.isNeedAutoReConn && DeviceChecks.isX720OrX230(dev)) {
					startConnectTimer();
				}
			}
			break;
		//刷新封面缓冲图片
		case 131330: {
			CoverInfo coverInfo = (CoverInfo) data;
			// The key carries the device bssid after the cover_ prefix, e.g. key cover_X gives
			// bssid X; the path is saved in the store and then set on the first matching device in
			// both the fragment list and the manager list.
			if (coverInfo != null && coverInfo.key.startsWith("cover_")) {
				String bssid = coverInfo.key.replace("cover_", "");
				deviceStore.deviceStore.updateCoverPath(bssid, coverInfo.coverImgPath);
				for (Device dev : devices) {
					if (bssid.equals(dev.bssid)) {
						dev.coverImgPath = coverInfo.coverImgPath;
						break;
					}
				}
				for (Device dev : deviceStore.getDevices()) {
					if (bssid.equals(dev.bssid)) {
						dev.coverImgPath = coverInfo.coverImgPath;
						break;
					}
				}
				VApplication.getInstance().handler.post(new UpdateCoverRunnable(this));
			}
			break;
		}
		case 131587:
		case 197892:
			VApplication.getInstance().handler.post(new UpdateListRunnable(this));
			break;
		case 262147:
			VApplication.getInstance().handler.post(new DeviceListRefreshRunnable(this));
			break;
		case 263937:
			VApplication.getInstance().handler.post(new CamerasRefreshRunnable(this));
			break;
		case 264193:
			// This case disconnects before posting its Runnable; the next one posts first and then
			// disconnects.
			SdkContext.getInstance().deviceManager.disconnectDevice((Device)data);
			VApplication.getInstance().handler.post(new DeviceUpdateRunnable(this));
			break;
		case 264451:
			VApplication.getInstance().handler.post(new RemoveDeviceRunnable(this));
			SdkContext.getInstance().deviceManager.disconnectDevice((Device)data);
			break;
		default:
			break;
		}
		// Returns false for every event.
		return false;
	}

	@Override
	protected String getTitle() {
		return null;
	}
	
	/**
	 * Refills the same list object instead of replacing it, then recomputes online state and sorts
	 * before telling the adapter.
	 */
	public void reloadDevices() {
		adapter.notifyDataSetInvalidated();
		devices.clear();
		devices.addAll(deviceStore.getDevices());
		refreshDevices(false);
		sortDevices(devices);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run first: it sets sdkModule, wifiModule and actionBar, used by the registrations
		// and scans below; the placeholder view it returns is discarded.
		super.onCreateView(inflater, container, savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		this.inflater = inflater;
		rootView = inflater.inflate(2130903085, null);
		PlayerUiHelper.initView(this.rootView);
		deviceStore = SdkContext.getInstance().deviceManager;
		devices = new ArrayList<Device>();
		devices.addAll(deviceStore.getDevices());
		initViews();
		adapter = new CameraListAdapter(this);
		deviceListView.setAdapter(adapter);
		deviceListView.setVerticalScrollBarEnabled(false);
		deviceListView.setEmptyView(rootView.findViewById(R.id.camera_list_empty_view));
		// Each code registered here has a case in onEvent; the device manager also gets this
		// fragment as its DeviceListener through the listener field.
		deviceStore.addListener(263937,this);
		deviceStore.addListener(262147,this);
		deviceStore.addListener(264193,this);
		deviceStore.addListener(264451,this);
		sdkModule.addListener(131587, this);
		sdkModule.addListener(131075, this);
		sdkModule.addListener(131074, this);
		sdkModule.addListener(131330, this);
		SdkContext.getInstance().mediaManager.addListener(197892, this);
		deviceStore.listener = this;
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this fragment from all three sources registered in onCreateView and clears the
		// DeviceListener reference.
		sdkModule.removeListener(this);
		deviceStore.removeListener((EventListener) this);
		deviceStore.listener = null;
		SdkContext.getInstance().mediaManager.removeListener(this);
	}

	@Override
	public void onRefresh() {
		// Only starts a new Wi-Fi scan and hides the spinner at once; the list itself is not
		// reloaded here.
		wifiModule.wifiHelper.scan();
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume rebuilds the list from the device manager.
		reloadDevices();
		Logger.debug(TAG, "isAutoConnectCam() = " + isAutoConnectEnabled()
				+ ", isFirstUsed = " + firstUse);
		if (isAutoConnectEnabled() && firstUse) {
			firstUse = false;
			// Sends the code this fragment registered for in onCreateView, whose case posts
			// CamerasRefreshRunnable.
			deviceStore.notifyEvent(263937, null);
			// With an OEM build and no devices a one-button dialog is shown: other ConfirmDialog2s
			// are dismissed first, and a dialog still registered under the same tag is reused and
			// reshown instead of creating a second.
			if (SdkConfig.isOemVersion() 
					&& (devices == null || devices.isEmpty())) {
				ConfirmDialog2.dismissAll();
				ConfirmDialog2 dlg = ConfirmDialog2
						.findByTag("jili_single_button_dlg");
				if (dlg == null) {
					dlg = new ConfirmDialog2(mainActivity,
						"jili_single_button_dlg");
					dlg.setButtonStyle(DialogButtonStyle.ONE_BUTTON_VIEW);
					dlg.setMessage(getString(2131099781));
					CamerasDismissListener listener = new CamerasDismissListener(this,
							dlg);
					dlg.setConfirmListener(listener);
					dlg.autoDismiss = true;
					dlg.show();
				} else if(!dlg.isShowing()){
					dlg.show();
				}
			}
		}
	}
}
