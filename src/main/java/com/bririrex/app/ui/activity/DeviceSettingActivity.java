/*
 * Shows and edits the settings of one camera device. onCreate looks the device up from the intent
 * extras, registers for device events, hides rows that depend on the build's custom type, binds
 * the click listener and starts a background load. refreshUi fills the views from the device and
 * its params, and runs again on each resume. Sub-screens open as fragments in a container that
 * replaces the main panel: showFragment and goBack switch between the two, with fragmentShowing
 * blocking a second open. Upload and event callbacks record progress in downloadTask and post
 * numbered messages to handler.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.capability.DeviceCapability;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.device.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.player.GestureUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.dialog.DownloadProgressDialog;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * Works as a gesture, device, event and upload listener at once. Every callback ends in goBack, a
 * message to handler or a runnable posted to the application's UI handler.
 */
public class DeviceSettingActivity extends DeviceAssociationActivity implements
		GestureDetector.OnGestureListener, DeviceListener, EventListener, UploadListener {

	/**
	 * Receives message codes 1 to 4 from onStart, onProgress, onFileUploaded and onError.
	 * DeviceSettingHandler decides what each one does.
	 */
	public WeakHandler<DeviceSettingActivity> handler = new DeviceSettingHandler(this, this);

	private View								rootView;
	private ViewGroup							fragmentContainer;
	private View								mainPanel;
	private TextView							percentText;
	private TextView							versionText;
	private TextView							storageText;
	private TextView							resolutionText;
	private TextView							modeText;
	private ImageView							featureIcon;

	/**
	 * These switches are package-private, so same-package helpers built with this activity, such
	 * as SettingClickListener and ApplySettingTask, can reach them.
	 */
	Switch										autoRecordSwitch;
	Switch										deleteSwitch;
	Switch										audioSwitch;
	Switch										parkingSwitch;

	private ActionBar							actionBar		= null;
	Context										context;
	Device										device;
	DeviceParamInfo								deviceConfig;
	DeviceConnectManager						deviceManager;
	DownloadProgressDialog						loadingDialog;
	AbsFragment									currentFragment;
	/**
	 * showFragment sets this to true and only refreshUi sets it back to false, so a second
	 * fragment can't open until goBack or onResume has run refreshUi.
	 */
	private boolean								fragmentShowing	= false;

	protected View.OnClickListener				clickListener;

	boolean										updating;
	/**
	 * onStart creates a new instance for each upload and onProgress writes into it, so onProgress
	 * depends on onStart having run first.
	 */
	DownloadTaskInfo							downloadTask;
	CountdownTimer								countdownTimer;

	@Override
	public void onBackPressed() {
		// onClose steps back through goBack(false).
		onClose();
	}

	/**
	 * When the device is disconnected this starts MainActivity with CLEAR_TOP instead of
	 * finishing. If MainActivity is already in the task, that clears this activity and anything
	 * else above it.
	 */
	@Override
	public void finish() {
		if (!device.isConnected) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.finish();
		}
	}

	@Override
	public Device getCurrentDevice() {
		return device;
	}

	/**
	 * The device has to be resolved from the extras before applyVisibility and loadData run, and
	 * before refreshUi runs in onResume, because all of them read device fields directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_device_setting);
		PlayerUiHelper.apply(this);
		rootView = findViewById(R.id.act_root);
		getSupportActionBar().setTitle(R.string.act_camera_setting);

		deviceManager = SdkContext.getInstance().deviceManager;
		String uuid = getIntent().getStringExtra("extra_uuid");
		String cameraSsid = getIntent().getStringExtra("extra_bssid");
		device = deviceManager.findDevice(uuid, cameraSsid);
		deviceConfig = device.params;
		Logger.debug("DeviceSettingActivity", "uuid:" + uuid + ",bssid" + cameraSsid + ",device:" + device);
		actionBar = getSupportActionBar();

		fragmentContainer = (ViewGroup) findViewById(R.id.fragement_content);
		mainPanel = findViewById(R.id.main_panel);
		storageText = (TextView) findViewById(R.id.storage_text);
		autoRecordSwitch = (Switch) findViewById(R.id.auto_record_switch);
		percentText = (TextView) findViewById(R.id.percent_text);
		deleteSwitch = (Switch) findViewById(R.id.auto_delete_switch);
		versionText = (TextView) findViewById(R.id.version_text);
		resolutionText = (TextView) findViewById(R.id.resolution_text);
		modeText = (TextView) findViewById(R.id.display_mode_text);
		audioSwitch = (Switch) findViewById(R.id.audio_switch);
		parkingSwitch = (Switch) findViewById(R.id.parking_switch);
		featureIcon = (ImageView) findViewById(R.id.dev_feature_available_icon);

		// The same id is removed in onDestroy, and onEvent reacts only to this id.
		SdkContext.getInstance().deviceManager.addListener(263681, this);
		applyVisibility();
		bindClickListeners();
		loadData();
	}

	/**
	 * Cancelling the timer here stops any UpdateCountdownTask scheduled by startCountdown from
	 * running after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkContext.getInstance().deviceManager.removeListener(263681, this);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUi();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * All listed rows and switches share a single SettingClickListener instance built from this
	 * activity.
	 */
	protected void bindClickListeners() {
		clickListener = new SettingClickListener(this);

		findViewById(R.id.auto_record_layout).setOnClickListener(clickListener);
		findViewById(R.id.unbind_layout).setOnClickListener(clickListener);
		findViewById(R.id.wifi_name_layout).setOnClickListener(clickListener);
		findViewById(R.id.auto_record_switch).setOnClickListener(clickListener);
		findViewById(R.id.from_card_to_mobile_layout).setOnClickListener(clickListener);
		findViewById(R.id.bind_phone_divider).setOnClickListener(clickListener);
		findViewById(R.id.bind_phone_layout).setOnClickListener(clickListener);
		findViewById(R.id.auto_delete_switch).setOnClickListener(clickListener);
		findViewById(R.id.about_ex_divider).setOnClickListener(clickListener);
		findViewById(R.id.setting_zhiwen_layout).setOnClickListener(clickListener);
		findViewById(R.id.update_layout).setOnClickListener(clickListener);
		findViewById(R.id.delete_device_layout).setOnClickListener(clickListener);
		findViewById(R.id.dev_upgrade_status).setOnClickListener(clickListener);
		findViewById(R.id.audio_switch).setOnClickListener(clickListener);
		findViewById(R.id.parking_switch).setOnClickListener(clickListener);
		findViewById(R.id.resolution_layout).setOnClickListener(clickListener);
		findViewById(R.id.display_mode_layout).setOnClickListener(clickListener);
	}

	/**
	 * With the fragment container visible, the UI is refreshed first. If back is false and the
	 * current fragment has a custom menu, nothing else happens and the fragment keeps control.
	 * Otherwise, with two or more back-stack entries one is popped and the container stays on
	 * screen. With one or zero entries, any entry left is popped, currentFragment is cleared, the
	 * main panel animates back and the title is restored. For example, two stacked fragments take
	 * two calls to reach the main panel. With the container hidden, the activity finishes.
	 */
	private void goBack(boolean back) {
		if (fragmentContainer.getVisibility() == View.VISIBLE) {
			refreshUi();
			FragmentManager fm = getSupportFragmentManager();
			int c = fm.getBackStackEntryCount();
			boolean mCustomMenu = currentFragment != null && currentFragment.hasCustomMenu();
			// back is true only from the home button, so home always bypasses a fragment's custom
			// menu. The back key, a fling and onClose pass false.
			if (currentFragment != null && !back && mCustomMenu) {
			} else {
				if (c > 1) {
					fm.popBackStack();
				} else {
					if (c > 0) {
						fm.popBackStack();
					}
					currentFragment = null;
					mainPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_left));
					mainPanel.setVisibility(View.VISIBLE);
					fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.float_alpha_show));
					fragmentContainer.setVisibility(View.GONE);
					actionBar.setTitle(getString(R.string.act_camera_setting));
				}
			}
		} else {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.out_to_left_hold);
		}
	}

	/**
	 * The device info is loaded by LoadDeviceInfoTask through TaskExecutor rather than inline in
	 * onCreate.
	 */
	final void loadData() {
		TaskExecutor.execute(new LoadDeviceInfoTask(this));
	}

	final void showDeleteConfirm() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, "delete_devcie_confirm_dlg");
		dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		dialog.setMessage(getString(R.string.cam_setting_delete_confirm));
		dialog.autoDismiss = true;
		dialog.setConfirmListener(new DeviceDeleteConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * If the device's storage is unusable, only a toast is shown. If the device is not
	 * connectable, UpdateWarnActivity is opened, with SINGLE_TOP so it isn't stacked twice, and
	 * the confirm dialog is still shown after it.
	 */
	final void confirmDeleteDevice() {
		if (!device.isStorageUsable()) {
			ToastUtils.makeText(this, R.string.cam_not_usable_cannt_delete, Toast.LENGTH_LONG).show();
			return;
		}
		if (!device.isConnectable())
			startActivity(new Intent(this, UpdateWarnActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, "delete_devcie_confirm_dlg");
		dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		dialog.setMessage(getString(R.string.cam_setting_delete_confirm_deinfo));
		dialog.autoDismiss = true;
		dialog.setConfirmListener(new DeviceInfoDeleteConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * Each call resets fragmentShowing and hides the upgrade label before deciding which panel
	 * matches the device's connection state.
	 */
	final void refreshUi() {
		fragmentShowing = false;
		findViewById(R.id.dev_upgrade_status).setVisibility(View.GONE);
		if (!device.isConnected) {
			findViewById(R.id.wifi_connect_panel).setVisibility(View.GONE);
			findViewById(R.id.connected_panel).setVisibility(View.GONE);
			findViewById(R.id.disconnect_panel).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.connected_panel).setVisibility(View.VISIBLE);
			findViewById(R.id.disconnect_panel).setVisibility(View.GONE);

			// The unbind, wifi-name and upgrade rows are handled only when the bound phone is not
			// valid. Otherwise only the bind-phone switch and arrow are hidden.
			if (!device.isBindedPhoneValid()) {
				if (SdkConfig.customType == DeviceType.Custom_NE)
					findViewById(R.id.unbind_layout).setVisibility(View.GONE);
				else
					findViewById(R.id.unbind_layout).setVisibility(View.VISIBLE);
				if (!DeviceCapability.supportsWifiName())
					findViewById(R.id.wifi_name_layout).setVisibility(View.GONE);

				final TextView upgradeView = (TextView) findViewById(R.id.dev_upgrade_status);
				// The label appears only for updateStatus 1. Firmware is looked up in the upgrade
				// cache by updateSourceUrl or by model, whichever DeviceChecks selects, and the
				// version is appended only when an entry is found.
				if (device.updateStatus == 1) {
					upgradeView.setVisibility(View.VISIBLE);
					DeviceFileEntry latestFwInfo = SdkContext.getInstance().upgradeManager.cache
							.findByModel(DeviceChecks.useUpdateSourceUrl() ? device.updateSourceUrl : device.model);
					if (latestFwInfo != null)
						upgradeView.setText(getString(R.string.cam_need_update_pop_ornew) + " (" + latestFwInfo.version + ")");
					else
						upgradeView.setText(getString(R.string.cam_need_update_pop_ornew));
				} else
					upgradeView.setVisibility(View.GONE);
			} else {
				findViewById(R.id.bind_phone_switch).setVisibility(View.GONE);
				findViewById(R.id.bind_phone_arrow).setVisibility(View.GONE);
			}
			storageText.setText(DeviceChecks.stripModelPrefix(device.ssid, device));
			autoRecordSwitch.setChecked(device.isBindedToPhone());
			percentText.setText(device.params.percent + "%");
			audioSwitch.setChecked(deviceConfig.isOpenMIC);
			// The switch is on only when both values are 5. For example, 5/5 is checked, while
			// 5/10 or 0/5 is unchecked.
			parkingSwitch.setChecked((deviceConfig.eventBefore == 5 && deviceConfig.eventAfter == 5));
			// graphicQC and displayMode are used directly as array indexes, so they must fall
			// within the lengths of these resource arrays.
			String[] resolutions = getResources().getStringArray(R.array.cam_settings_resolution_value);
			resolutionText.setText(resolutions[deviceConfig.graphicQC]);
			String[] displayModes = getResources().getStringArray(R.array.cam_settings_display_mode_value);
			modeText.setText(displayModes[deviceConfig.displayMode]);
			// INVISIBLE keeps the icon's space in the layout, so the row doesn't shift when a
			// downloaded file appears.
			if (SdkContext.getInstance().upgradeManager.hasDownloadedFile(device)) {
				featureIcon.setVisibility(View.VISIBLE);
			} else {
				featureIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Bundles the attribute, the old and new values, the action code and the switch into
	 * ApplySettingTask and hands it to TaskExecutor.
	 */
	final void applySetting(final int action, final Switch sw, final DeviceAttributes attr, final String oldValue, final String newValue) {
		TaskExecutor.execute(new ApplySettingTask(this, attr, oldValue, newValue, action, sw));
	}

	/**
	 * Sets rows that refreshUi never touches, so their visibility stays fixed for the activity's
	 * lifetime. For devApiType 0, only the Custom_NE type hides the resolution, display mode and
	 * parking rows, and shows the zhiwen row for a single model string matched ignoring case.
	 * Every other API type hides only the display mode row.
	 */
	public void applyVisibility() {
		findViewById(R.id.about_ex_two_layout).setVisibility(View.GONE);
		findViewById(R.id.about_ex_divider).setVisibility(View.GONE);
		findViewById(R.id.bind_phone_divider).setVisibility(
				SdkConfig.customType == DeviceType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.bind_phone_layout).setVisibility(
				SdkConfig.customType == DeviceType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.from_card_to_mobile_layout).setVisibility(SdkConfig.customType == DeviceType.Custom_NE ? View.GONE : View.VISIBLE);
		findViewById(R.id.wifi_connect_panel).setVisibility(View.GONE);
		if (device.devApiType == 0) {
			if (SdkConfig.customType == DeviceType.Custom_NE) {
				findViewById(R.id.resolution_layout).setVisibility(View.GONE);
				findViewById(R.id.display_mode_layout).setVisibility(View.GONE);
				findViewById(R.id.parking_layout).setVisibility(View.GONE);
				if (device.model.equalsIgnoreCase("DDPai X230"))
					findViewById(R.id.setting_zhiwen_layout).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.setting_zhiwen_layout).setVisibility(View.GONE);

			}
		} else {
			findViewById(R.id.display_mode_layout).setVisibility(View.GONE);
		}
	}

	// Marks the device as up to date with the version of its matching firmware entry
	final void clearRecordSelection() {
		// Custom_DOD builds match firmware entries against updateSourceUrl, and all other builds
		// match against the model. On the first match, setting updateStatus to -1 keeps refreshUi
		// from showing the upgrade label, and the device is persisted before the loop stops. With
		// no match, the device is left unchanged.
		for (DeviceFileEntry firmwareInfo : SdkContext.getInstance().upgradeManager.updates) {
			if (SdkConfig.customType == DeviceType.Custom_DOD) {
				if (firmwareInfo.model.equalsIgnoreCase(device.updateSourceUrl)) {
					device.version = firmwareInfo.version;
					device.updateStatus = -1;
					SdkContext.getInstance().deviceManager.deviceStore.updateDevice(device);
					SdkContext.getInstance().upgradeManager.refreshUpdateList();
					break;
				}
			} else {
				if (firmwareInfo.model.equalsIgnoreCase(device.model)) {
					device.version = firmwareInfo.version;
					device.updateStatus = -1;
					SdkContext.getInstance().deviceManager.deviceStore.updateDevice(device);
					SdkContext.getInstance().upgradeManager.refreshUpdateList();
					break;
				}
			}
		}
	}

	/**
	 * Returns true only for devType 1.
	 */
	@Override
	protected boolean isSdkResumable() {
		return device.devType == 1;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// back
			goBack(true);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling counts only within 30 degrees of horizontal. A rightward move of more than 50 px
	 * with any x velocity goes back. A leftward fling of the same size triggers nothing, but it is
	 * still consumed, because true is returned for every fling within the angle.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isWithinAngle(e1, e2, 30)) {
			// a swipe to the right goes back
			if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
				goBack(false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returns early on null or while a fragment is already being shown. commitAllowingStateLoss
	 * lets the commit happen even after the activity state has been saved, though the transaction
	 * can then be lost on restore. The container animates in only when it is hidden, so stacked
	 * fragments replace each other without replaying the slide. currentFragment is not set here.
	 */
	public void showFragment(AbsFragment fragment) {
		if (fragment == null || fragmentShowing) {
			return;
		}
		fragmentShowing = true;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragement_content, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		if (fragmentContainer.getVisibility() != View.VISIBLE) {
			fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
			fragmentContainer.setVisibility(View.VISIBLE);
			mainPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.float_alpha_hide));
			mainPanel.setVisibility(View.GONE);
		}
	}

	public void onClose() {
		goBack(false);
	}

	/**
	 * Resets updating and stores the total size in a new DownloadTaskInfo before posting message
	 * 1.
	 */
	@Override
	public void onStart(long total) {
		downloadTask = new DownloadTaskInfo();
		downloadTask.totalSize = total;
		updating = false;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onProgress(long loaded) {
		downloadTask.downloadedSize = loaded;
		handler.sendEmptyMessage(2);
	}

	/**
	 * Removal events for other devices are ignored. For this device, the superclass handling runs
	 * first and DeviceRemovedRunnable is then posted to the application's UI handler.
	 */
	@Override
	public void onDeviceRemoved(Device device) {
		if (device.equals(this.device)) {
			super.onDeviceRemoved(this.device);
			VApplication.getInstance().uiHandler.post(new DeviceRemovedRunnable(this));
		}
	}

	/**
	 * A null exception, as passed from onEvent, only posts message 4 without logging.
	 */
	@Override
	public void onError(Exception e) {
		handler.sendEmptyMessage(4);
		if (e != null) {
			Logger.error("DeviceSettingActivity", e);
		}
	}

	@Override
	public void onFileUploaded(String fileName) {
		handler.sendEmptyMessage(3);
	}

	/**
	 * Only id 263681 is handled, and it is routed through onError(null). The method returns false
	 * for every id.
	 */
	@Override
	public boolean onEvent(int id, Object data) {
		switch (id) {
		case 263681:
			onError(null);
			break;
		}
		return false;
	}

	/**
	 * Produces total size, then downloaded size, then an integer percent computed in long
	 * arithmetic. For example, 50 of 200 gives 50*100/200 = 25, shown as "(25%)". A totalSize of
	 * zero or less returns an empty string.
	 */
	String formatProgress(DownloadTaskInfo task) {
		StringBuilder builder = new StringBuilder();
		if (task.totalSize > 0) {
			builder.append(task.getTotalSizeText()).append("/").append(task.getDownloadedSizeText()).append("(")
					.append(task.downloadedSize * 100 / task.totalSize).append("%)");
		}
		return builder.toString();
	}

	/**
	 * The dialog has a maximum of 100 and opens already at 40.
	 */
	final void showLoadingDialog() {
		String msg = getString(R.string.download_progress_info);
		loadingDialog = new DownloadProgressDialog(this, 100, msg);
		loadingDialog.showWithProgress(40);
	}

	/**
	 * Any earlier timer is cancelled first, so only one countdown runs at a time. The delay is the
	 * remaining size divided by the timeout in whole seconds, using integer division. For example,
	 * 10,000,000 remaining with connectTimeout 5000 gives 10,000,000 / 5 = 2,000,000.
	 */
	final void startCountdown(DownloadTaskInfo task, int connectTimeout) {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new CountdownTimer("update_continue_timer");
		long millisInFuture = task.getRemainSize() / (connectTimeout / 1000);
		countdownTimer.schedule(new UpdateCountdownTask(this, task, millisInFuture), 1000, 1000);
	}
}
