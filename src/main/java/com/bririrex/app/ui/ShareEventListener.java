/*
 * Turns selected SDK events into short toast messages. The constructor takes the wifi controller,
 * device connect manager and video state handler from the SdkContext singleton, which must already
 * be populated, and subscribes this listener to five numeric event ids on them. onEvent then picks
 * a string resource from the event id and, for some ids, from the payload. It shows a toast only
 * when a message was chosen.
 */
package com.bririrex.app.ui;

import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.bz.live.core.ControlApi;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.record.model.RecordEvent;
import com.bririrex.app.sdk.bz.record.service.VideoStateHandler;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * SDK事件监听，以Toast提示
 */
public class ShareEventListener implements EventListener{
	private Context context;
	private WifiController wifiController;
	private ControlApi controlApi;
	private LocalMediaManager localmanager;
	private DeviceConnectManager deviceConnectManager;
	private VideoStateHandler videoStateHandler;
	
	public ShareEventListener(Context context) {
		this.context = context;
		wifiController = SdkContext.getInstance().wifiController;
		controlApi = SdkContext.getInstance().controlApi;
		localmanager = SdkContext.getInstance().mediaManager;
		deviceConnectManager = SdkContext.getInstance().deviceManager;
		videoStateHandler = SdkContext.getInstance().stateHandler;
		registerListeners();
	}
	
	private void registerListeners() {
		// Each id registered here must also appear in onEvent's switch, or the event arrives
		// and shows no toast.
		wifiController.addListener(132097,this);
		
		deviceConnectManager.addListener(263170, this);
		deviceConnectManager.addListener(263171, this);
		deviceConnectManager.addListener(262146, this);
		
		// 录制事件通知
		videoStateHandler.addListener(328193, this);
	}
	
	
	public String getString(int resId) {
		return context.getString(resId);
	}
	
	@Override
	public boolean onEvent(int eventId, Object obj) {
		// Starts empty, so an unmatched id or record state leaves it empty and the check below
		// skips the toast.
		String message = "";
		switch (eventId) {
		// wifi连接
		case 132097:
			// The payload object is passed as the single format argument, so its string form fills
			// the resource's placeholder.
			message = String.format(getString(2131100084), obj);
			break;

		case 263170:
			message = getString(2131100063);
			break;

		case 262146:
			// The payload must be a Boolean: a null payload fails on unboxing with
			// NullPointerException, and any other type throws ClassCastException.
			boolean succed = (Boolean) obj;
			if (succed) {
				message = getString(2131100007);
			} else {
				message = getString(2131100006);
			}
			break;

		case 263171:
			message = getString(2131100065);
			break;

		case 328193: {
			// Only RecordEvent state 1 yields a message; every other state falls to default and
			// shows nothing.
			switch (((RecordEvent) obj).state) {
			case 1:
				message = getString(2131100062);
				break;

			default:
				break;
			}
		}
			break;

		default:
			break;
		}

		if (!StringUtils.isEmpty(message)) {
			ToastUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
		// Returns false in every case, whether or not a toast was shown.
		return false;
	}
}
