/*
 * Live preview of a device's stream. initViews resolves the Device from intent extras and builds a
 * player whose source and mode depend on TCP use; initPlayer picks a controller by devApiType.
 * onCreate subscribes to numeric device, media and event codes that onEvent turns into UI
 * runnables, and release removes them. onResume restarts playback when Wi-Fi reaches the device. A
 * 25-second CountdownTimer plus messages 10, 259 and 515 show and hide a waiting hint over
 * clickArea. isPaused, set in finish, stops lifecycle and message handling after teardown.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.bz.status.model.ConnectStatus;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.bz.wifi.helper.ConnectionChecker;
import com.bririrex.app.sdk.api.control.ControlMessageParser;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.player.LiveMediaController;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtLiveMediaController;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.text.MessageFormat;
import java.util.List;

/**
 * 实时预览
 */
public class LivePlayerActivity extends AbsPlayerActivity implements EventListener {
	public Device device;
	private CountdownTimer waitTimer;
	private List<PlayEvent> playbackList;
	/**
	 * Copied from device.isNeedConnect() in initViews. It selects the player source and mode.
	 */
	boolean connectedByTcp = false;
	/**
	 * Guarded by resumeLock so onResume submits LivePlayerStartTask at most once while this flag
	 * stays true.
	 */
	boolean resumePlaying = false;
	Object resumeLock = new Object();
	private DeviceListener deviceListener;
	private ConnectionListener connectionListener;

	/**
	 * show=true starts the wait timer and reveals clickArea with the hint. show=false hides it and
	 * cancels the timer.
	 */
	private void showWaitHint(boolean show, String hint) {
		if (show) {
			unregisterEventHandler();
			timeText.setText(hint);
			clickArea.setVisibility(View.VISIBLE);
		} else {
			timeText.setText(hint);
			clickArea.setVisibility(View.GONE);
			registerEventHandler();
		}
	}

	/**
	 * Cancels any running wait timer first so only one exists, then schedules
	 * LivePlayerTimeoutTask after 25000 ms.
	 */
	private void unregisterEventHandler() {
		registerEventHandler();
		waitTimer = new CountdownTimer("wait_show_timer");
		waitTimer.schedule(new LivePlayerTimeoutTask(this), 25000L);
	}

	@Override
	public void onPlayerEvent(int event) {
		super.onPlayerEvent(event);
		// devApiType 0 closes on any player event. Other devices close only on a non-zero event.
		if(device.devApiType==0)
			finish();
		else if(event!=0)
      finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews leaves device null when lookup fails. Returning here skips every listener
		// registration.
		if (device == null) {
			return;
		}
		playerLib.setDisplayView(clickArea);
		SdkContext.getInstance().deviceManager.addListener(262145, this);
		SdkContext.getInstance().deviceManager.addListener(262148, this);
		SdkContext.getInstance().deviceManager.addListener(264449, this);
		SdkContext.getInstance().deviceManager.addListener(264452, this);
		SdkContext.getInstance().deviceManager.addListener(264961, this);
		SdkContext.getInstance().mediaManager.addListener(198145, this);
		SdkContext.getInstance().deviceManager.addListener(264453, this);
        SdkContext.getInstance().eventManager.addListener(327939, this);
        
		setPlaybackActive(device.recordInfo.recording);

		deviceListener = new LivePlayerListener(this);
		SdkContext.getInstance().deviceManager.addListener(deviceListener);
		
		connectionListener = new LivePlayerNetworkListener(this);
	}

	@Override
	protected void initPlayer() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		controlsLayout = (LinearLayout) findViewById(R.id.controls_interface_calls);
		controlsLayout.removeAllViews();
		// devApiType 0 uses the online layout with LiveMediaController, others the NVT layout.
		// Both results are cast to LiveMediaController2 below, and controlsLayout to
		// MediaCtrlLineLayouter.
		if(device.devApiType==0){
			controlsLayout.addView(inflater.inflate(
					R.layout.live_online_player_screen, null));
			playerController = new LiveMediaController(this,playerLib, controlsLayout);
		} else{
			controlsLayout.addView(inflater.inflate(
					R.layout.nvt_video_player_screen, null));
			playerController = new NvtLiveMediaController(this, playerLib, controlsLayout);
		}
		
		PlayerUiHelper.applyUiStyle(controlsLayout);
		((LiveMediaController2) playerController).setDevice(device);
		playerController.initViews();

		((MediaCtrlLineLayouter) controlsLayout).setMediaCtrl((LiveMediaController2) playerController);

		clickArea.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		// 表示已经完成了停止
		isPaused = true;
		this.release();
		super.finish();
	}
	
	@Override
	public void release() {
		super.release();
		this.registerEventHandler();
		// Drops this activity from every device code and the extra device listener, plus the two
		// single media and event codes.
		SdkContext.getInstance().deviceManager.removeListener(this);
		SdkContext.getInstance().deviceManager.removeListener(deviceListener);
		SdkContext.getInstance().mediaManager.removeListener(198145, this);
		SdkContext.getInstance().eventManager.removeListener(327939, this);
	}

	public void registerEventHandler() {
		Logger.info("LivePlayerActivity", "stop wait Timer.");
		// Does nothing when no timer is running, so it can be called repeatedly.
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
	}
	
	@Override
	protected boolean isSdkResumable() {
		// Requires device to be set.
		return device.devType==1;
	}


	@Override
	protected void initViews() {
		Intent intent = getIntent();
		final String uuid = intent.getStringExtra("extra_uuid");
		final String bssid=intent.getStringExtra("extra_bssid");
		Logger.info("LivePlayerActivity", "device uuid : " + uuid+",bssid:"+bssid);
		// Lookup is by id alone when useSsidOnly is set, otherwise by id plus BSSID.
		if(SdkConfig.useSsidOnly)
			device=SdkContext.getInstance().deviceManager.findDeviceById(uuid);
		else
			device=SdkContext.getInstance().deviceManager.findDevice(uuid,bssid);
		if (device == null) {
			finish();
			return;
		}
		if(device.devApiType==1){
			surfaceFrame.enabled=false;
		}

		connectedByTcp = device.isNeedConnect();
		boolean supportMp4=device.isConnectable();
		Logger.info("LivePlayerActivity", "---device version :" + device.version+",dev api type:"+device.devApiType+ "isUseTcp:"+connectedByTcp+",support mp4:"+supportMp4);
		if (connectedByTcp) {
			videoPath = device.ipAddrStr;
		} else {
			videoPath = device.getLivePlayUrl();
		}
		//根据设备获取ｔｃｐ方式播放是否支持ＭＰ４格式.
		int defaultModel;
		// Example: a TCP device supporting MP4 gets mode 5, one without gets 4, and a URL-based
		// device gets 1. Auto-start is off, so onResume submits LivePlayerStartTask instead.
		if(connectedByTcp)
			defaultModel=supportMp4?5:4;
		else
			defaultModel=1;
		playerLib = PlayerFactory.createPlayer(surfaceView, this, defaultModel);
		playerLib.prepare();
		playerLib.setAutoStart(false);
	}

	public void setPlaybackActive(boolean active) {
		statusLayout.setActive(active);

		playerController.onLockChanged(active);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Skipped after finish. Otherwise it pauses the player, cancels the wait timer and shows
		// the connected-status hint.
		if(!isPaused){
			playerLib.pause();
			registerEventHandler();
			String hint = getString(R.string.media_dev_connected_status);
			timeText.setText(hint);
			clickArea.setVisibility(View.VISIBLE);
		}
		// Balances the addListener in onResume.
		SdkContext.getInstance().wifiController.connector.removeListener(connectionListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isPaused) {
			ConnectionChecker checker = SdkContext.getInstance().wifiController.connector.wifiHelper;
			boolean connected;
			// Connection is checked by SSID alone, or by BSSID, SSID and IP address, matching how
			// initViews looked the device up.
			if (SdkConfig.useSsidOnly) {
				connected = checker.isConnectedBySsid(device.ssid);
			} else {
				connected = checker.isConnectedToDevice(device.bssid, device.ssid, device.ipAddrStr);
			}
			Logger.info("LivePlayerActivity", "dev.bssid:" + device.bssid + ",isConnectedByBSSID(dev.bssid):" + connected
					+ ",play status:"
					+ (playerLib.getState() == PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerState.PLAYER_END));
			// A fresh start only happens when connected and idle or ended. A paused player is
			// resumed regardless of the connection result.
			if (connected && (playerLib.getState() == PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerState.PLAYER_END)) {
				synchronized (resumeLock) {
					if (resumePlaying) {
						Logger.info("LivePlayerActivity", "isResumePlaying:" + resumePlaying);
						// Returning here also skips the listener registration and later checks
						// below.
						return;
					}
					resumePlaying = true;
					TaskExecutor.execute(new LivePlayerStartTask(this));
				}
			} else if (playerLib.getState() == PlayerState.PLAYER_PAUSE) {
				playerLib.resume();
			}
			SdkContext.getInstance().wifiController.connector.addListener(connectionListener);
			if (clickArea.getVisibility() == View.VISIBLE) {
				unregisterEventHandler();
			}
			// Status shows "OK" when errorCode is 3 and "FAILED" for any other non-zero code.
			if (SdkConfig.useSsidOnly && ConnectStatus.getInstance().errorCode != 0) {
				statusLayout.showStatus(true, String.format(getString(R.string.wifi_connect_status),
						ConnectStatus.getInstance().errorCode != 3 ? "FAILED" : "OK"));
			}
			if (!ShakeHandsService.timerActive) {
				Logger.warn("LivePlayerActivity", "the mailbox is not alive,restart it.");
				Intent intent = new Intent(this, ShakeHandsService.class);
				ShakeHandsService.setRestart(true);
				stopService(intent);
				startService(intent);
			}
			playbackList = SdkContext.getInstance().playbackManager.playbackList;
			// Requery is skipped only when the cached list is non-empty and its last entry has
			// fileCount > 0.
			if (playbackList != null && playbackList.size() != 0 && playbackList.get(playbackList.size() - 1).fileCount > 0) {
				Logger.warn("LivePlayerActivity", "no need to queryPlaybackList again.");
			} else {
				Logger.warn("LivePlayerActivity", "need to queryPlaybackList again.");
				if (device != null) {
					TaskExecutor.execute(new QueryPlaybackTask(this));
				} else {
					Logger.warn("LivePlayerActivity", "dev == null");
				}
			}
		}
	}

	@Override
	public boolean onEvent(int eventType, Object event) {
		switch (eventType) {
		case 198145:
			runOnUiThread(new LivePlayerStringRunnable(this, event));
			break;
		case 262145:
			// After the toast, execution falls through so this code also posts the finish
			// runnable.
			ToastUtils.showLong(MessageFormat.format(getString(R.string.message_dvr_ap_turned_off), ((Device) event).getApName()));
			// falls through
		case 262148:
			uiHandler.post(new LivePlayerFinishRunnable(this));
			break;
		case 264449:
			runOnUiThread(new LivePlayerBooleanRunnable(this, event));
			break;
		case 264452:
			runOnUiThread(new LivePlayerErrorRunnable(this));
			break;
		case 264453:
		{
			final String evt=(String)event;
			int resId = 0;
			// Only three parsed control messages map to a toast. resId stays 0 for the rest and
			// nothing is shown.
			switch (ControlMessageParser.parse(evt)) {
			case Msg_CtrRecAsInPb:
				resId = R.string.device_sd_state_inplayback;
				break;
			case Msg_CtrRecAsFormating:
				resId = R.string.device_sd_state_formating;
				break;
			case Msg_CtrRecAsSDFull:
				resId = R.string.media_sd_full;
				break;
			default:
				break;
			}
			if (resId != 0) 
				 runOnUiThread(new LivePlayerToastRunnable(this, resId));
			break;
		}
		case 264961:
			if(SdkConfig.useSsidOnly){
				runOnUiThread(new LivePlayerStatusRunnable(this, event));
			}
			break;
		case 327939:
			runOnUiThread(new LivePlayerLoadingRunnable(this));
			break;
		default:
			break;
		}
		// Always returns false.
		return false;
	}

	@Override
	protected void handleMessage(Message msg) {
	    if (isPaused) return ;
	      switch (msg.what) {
	      case 10:
	        // 等待超时.
	        showWaitHint(false,"");
	        break;
	      case 259:
	          // Cache progress only matters in playMode 2. Example: cache_value 40 shows the hint
	          // if hidden, and a later 100 with the hint visible sends 515 after 500 ms. A message
	          // without a bundle always shows the hint.
	          if (((LiveMediaController2) playerController).playMode == 2) {
	            if(msg.obj!=null){
	              Bundle bundle=(Bundle) msg.obj;
	              int cacheValue=bundle.getInt("cache_value");
	              String hint = getString(R.string.load_cache);
	              timeText.setText(hint);
	              if(cacheValue >= 100){
	                if (clickArea.getVisibility()==View.VISIBLE) {
	                  uiHandler.sendEmptyMessageDelayed(515, 500L);
	                }
	              }else{
	                if (clickArea.getVisibility()!=View.VISIBLE) {
	                  showWaitHint(true, hint);
	                }
	              }
	            }else{
	              String hint = getString(R.string.load_cache);
	              showWaitHint(true, hint);
	            }
	            isStopped = true;
	          }
	          break;
	      case 515:
	        // Hides the hint only if it is still showing, then clears isStopped set by message
	        // 259.
	        if (clickArea.getVisibility()==View.VISIBLE) {
	          showWaitHint(false,"");
	        }
	        isStopped = false;
	        break;
	      default:
	        break;
	      }
	    }
}
