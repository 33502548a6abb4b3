/*
 * Live preview controller that adds recording, snapshot, battery and quick-setting controls on top
 * of LiveMediaController2. Taps on these controls pass checks on recording state and the busy
 * flag, then go to applySetting, which runs ApplySettingTask in the background. Resolution and
 * bitrate open a popup list whose item listeners call applySetting in turn. Device events
 * registered in initViews2 arrive in onEvent, which restarts playback through sendCommand and
 * posts toasts. The battery status in currentFile drives the status icon.
 */
package com.bririrex.app.ui.third.nvt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.player.PlayerException;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ChoiceAdapter;
import com.bririrex.app.ui.widget.PopupHelper;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

public class NvtLiveMediaController extends LiveMediaController2 implements EventListener {

  ImageView ledToggleIcon;
  ImageView micToggleIcon;
  ImageView flipToggleIcon;
  ImageView recordButtonIcon;
  /**
   * True from applySetting until ApplySettingTask.onPostExecute; while it is set, onClick and the
   * popup listeners refuse new changes with a busy toast.
   */
  boolean busy = false;
  private View resolutionView;
  private View bitrateView;
  private ImageView statusIcon;
  /**
   * Held only while battery status 4 shows its animation, so updateStatusIcon can stop it when
   * another status arrives.
   */
  private AnimationDrawable statusAnimation;

  public NvtLiveMediaController(Activity activity, AbsMediaPlayer player, View rootView) {
    super(activity, player, rootView);
  }

  /**
   * Blocking. It stops the player, then either sends the manual record command (start maps to 1 or
   * 0) or waits one second, then restarts playback and waits two more seconds. With animeOrRetry
   * false, the result is a new CommandResult with no device reply. It is called from
   * ApplySettingTask's background work and from onEvent.
   */
  CommandResult sendCommand(boolean start, boolean animeOrRetry) {
    player.stop();
    CommandResult result = new CommandResult();
    if (animeOrRetry) {
      result = cameraApi.setManualRecord(currentFile, start ? 1 : 0);
    } else {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        Logger.error("NvtLiveMediaCtrller", e);
      }
    }
    try {
      player.play(mediaUrl, getStreamType());
      Thread.sleep(2000);
    } catch (PlayerException e) {
      // playback errors are logged here
      Logger.error("NvtLiveMediaCtrller", e);
    } catch (InterruptedException e) {
      Logger.error("NvtLiveMediaCtrller", e);
    }
    return result;
  }

  /**
   * The first argument becomes the task's type, the second its list index and the third its value;
   * busy is set before the task is queued.
   */
  void applySetting(int index, int intSetting, Object stringSetting) {
    busy = true;
    TaskExecutor.execute(new ApplySettingTask(this, index, intSetting, stringSetting));
  }

  /**
   * Only the LED, mic, flip, resolution and bitrate controls are blocked during recording; every
   * other view, the record button included, passes.
   */
  private boolean canOperate(int viewId) {
    boolean can = true;
    switch (viewId) {
      case R.id.recorder_led_icon:
      case R.id.recorder_mic_icon:
      case R.id.recorder_flip_icon:
      case R.id.recorder_resolution_btn:
      case R.id.recorder_bitrate_btn:
        if (currentFile.recordInfo.recording) {
          ToastUtils.makeText(activity, R.string.recorder_no_operter_on_record, Toast.LENGTH_LONG)
              .show();
          can = false;
        }
        break;
      default:
        break;
    }
    return can;
  }

  private void queryDeviceInfo() {
    TaskExecutor.execute(new QueryDeviceInfoTask(this));
  }

  @Override
  protected void initViews2() {
    super.initViews2();
    setOverlayVisible(true);
    bitrateView = rootView.findViewById(R.id.recorder_bitrate_btn);
    bitrateView.setOnClickListener(this);
    resolutionView = rootView.findViewById(R.id.recorder_resolution_btn);
    resolutionView.setOnClickListener(this);
    ledToggleIcon = (ImageView) rootView.findViewById(R.id.recorder_led_icon);
    ledToggleIcon.setOnClickListener(this);
    micToggleIcon = (ImageView) rootView.findViewById(R.id.recorder_mic_icon);
    micToggleIcon.setOnClickListener(this);
    flipToggleIcon = (ImageView) rootView.findViewById(R.id.recorder_flip_icon);
    flipToggleIcon.setOnClickListener(this);
    recordButtonIcon = (ImageView) rootView.findViewById(R.id.recorder_record_btn);
    recordButtonIcon.setOnClickListener(this);
    rootView.findViewById(R.id.recorder_audio_btn).setOnClickListener(this);
    // The tag must hold a Boolean before updateState runs, because updateState casts and unboxes
    // it there.
    recordButtonIcon.setTag(false);
    audioButton.setImageResource(settings.audioSwitch ? R.drawable.vt_icon_setting_audio_off
        : R.drawable.vt_icon_setting_audio_on);
    ledToggleIcon.setImageResource(settings.ledSwitch ? R.drawable.vt_led_bg_hover
        : R.drawable.vt_led_bg);
    micToggleIcon.setImageResource(
        settings.isOpenMIC ? R.drawable.vt_mic_bg_hover : R.drawable.vt_mic_bg);
    flipToggleIcon.setImageResource(
        settings.flipSwitch ? R.drawable.vt_switch_bg_hover : R.drawable.vt_switch_bg);
    recordButtonIcon.setImageResource(R.drawable.vt_record_state_bg_off);
    statusIcon = (ImageView) rootView.findViewById(R.id.recorder_status_icon);
    // These five event codes are the ones handled in onEvent; removeListener in release drops this
    // controller again.
    SdkContext.getInstance().deviceManager.addListener(589826, this);
    SdkContext.getInstance().deviceManager.addListener(589825, this);
    SdkContext.getInstance().deviceManager.addListener(589827, this);
    SdkContext.getInstance().deviceManager.addListener(589828, this);
    SdkContext.getInstance().deviceManager.addListener(589829, this);
    queryDeviceInfo();
  }

  @Override
  protected void onMessage(Message message) {
    super.onMessage(message);
  }

  @Override
  protected void updateState(PlayerState state) {
    super.updateState(state);
    // While recording, each state update swaps the record icon and inverts the tag. Example: tag
    // false shows the on image and becomes true; the next update shows the off image and sets it
    // back to false.
    if (currentFile.recordInfo.recording) {
      this.recordButtonIcon
          .setImageResource(
              (Boolean) recordButtonIcon.getTag() ? R.drawable.vt_record_state_bg_off
                  : R.drawable.vt_record_state_bg_on);
      recordButtonIcon.setTag(!(Boolean) recordButtonIcon.getTag());
    }
  }

  @Override
  protected void openDownload(Device device) {
    if (device.recordInfo.recording) {
      ToastUtils.makeText(activity, R.string.recorder_no_operter_on_record, Toast.LENGTH_LONG)
          .show();
    } else {
      super.openDownload(device);
    }
  }

  @Override
  public boolean onEvent(int what, Object obj) {
    // Every event restarts the preview. The first two also send the record command with start true
    // or false. The last two resync the record status, and three of them post a toast through
    // uiHandler.
    switch (what) {
      case 589826:
        sendCommand(true, true);
        break;
      case 589825:
        sendCommand(false, true);
        break;
      case 589829:
        sendCommand(false, false);
        uiHandler.post(new ShowWarningRunnable(this));
        break;
      case 589827:
        sendCommand(true, false);
        SdkContext.getInstance().deviceManager.syncRecordStatus(currentFile);
        uiHandler.post(new ShowErrorRunnable(this));
        break;
      case 589828:
        sendCommand(true, false);
        SdkContext.getInstance().deviceManager.syncRecordStatus(currentFile);
        uiHandler.post(new ShowNoticeRunnable(this));
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  protected void onLockClick(Device currentFile) {
    Intent intent = new Intent(activity, NvtDevSettingActivity.class);
    intent.putExtra("extra_uuid", currentFile.devUuid);
    intent.putExtra("extra_bssid", currentFile.bssid);
    activity.startActivity(intent);
  }

  @Override
  public void onBeforeShow() {
    super.onBeforeShow();
    // The battery icon is refreshed each time the controller is about to be shown.
    updateStatusIcon();
  }


  @Override
  public void release() {
    super.release();
    SdkContext.getInstance().deviceManager.removeListener(this);
  }

  @Override
  public void onFullscreenClick() {
    if (currentFile.params.encodeMode == 1) {
      if (currentFile.recordInfo.recording) {
        ToastUtils.makeText(activity, R.string.recorder_recording_no_screenshot, Toast.LENGTH_SHORT)
            .show();
      } else {
        if (!CommonUtils.isStorageAvailable()) {
          ToastUtils.makeText(activity, activity.getString(R.string.no_storage),
              Toast.LENGTH_LONG).show();
        } else {
          TaskExecutor.execute(new StartRecordTask(this));
        }
      }
    } else {
      ToastUtils.makeText(activity, R.string.recorder_no_screenshot, Toast.LENGTH_SHORT)
          .show();
    }
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (!canOperate(view.getId())) {
      return;
    }
    // Checked for every view id, including ones handled only by the superclass.
    if (busy) {
      ToastUtils.makeText(activity, R.string.recorder_busy_on_apply_settings,
          Toast.LENGTH_SHORT).show();
      return;
    }
    switch (view.getId()) {
      case R.id.open_mic_btn:
      case R.id.recorder_audio_btn:
        // Each toggle sends the opposite of its current flag: "1" to turn on, "0" to turn off.
        applySetting(9, 0, settings.audioSwitch ? "0" : "1");
        break;
      case R.id.recorder_led_icon:
        applySetting(10, 0, settings.ledSwitch ? "0" : "1");
        break;
      case R.id.recorder_mic_icon:
        applySetting(11, 0, settings.isOpenMIC ? "0" : "1");
        break;
      case R.id.recorder_flip_icon:
        applySetting(12, 0, settings.flipSwitch ? "0" : "1");
        break;
      case R.id.recorder_record_btn:
        if (currentFile.resStatis.params) {
          ToastUtils.makeText(activity, R.string.recorder_sdcard_formatting, Toast.LENGTH_SHORT)
              .show();
          return;
        }
        if (currentFile.params.encodeMode != 1) {
          ToastUtils.makeText(activity, R.string.recorder_no_operter_on_mopencodec,
              Toast.LENGTH_SHORT).show();
          return;
        }
        // Starting without Wi-Fi applies at once; with Wi-Fi connected, a confirmation dialog
        // comes first and RecordConfirmListener sends the command. Stopping needs no dialog.
        // Example: not recording and no Wi-Fi gives applySetting(13, 0, 1).
        if (!currentFile.recordInfo.recording) {
          if (!SdkContext.getInstance().wifiController.connector.isWifiConnected()) {
            applySetting(13, 0,
                currentFile.recordInfo.recording ? 0 : 1);
            return;
          }
          final ConfirmDialog2 dialog = new ConfirmDialog2(activity, "nvt_rec_start_dlg");
          dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
          dialog.setMessage(activity.getString(R.string.recorder_dlg_text_wifi_tips));
          dialog.setConfirmListener(new RecordConfirmListener(this, dialog));
          dialog.rememberChoice = true;
          dialog.show();
        } else {
          applySetting(13, 0,
              currentFile.recordInfo.recording ? 0 : 1);
        }
        break;
      case R.id.recorder_resolution_btn:
        // The popup preselects the index of the current resolution in resolutionValues; popup is
        // stored so ApplySettingTask can dismiss it.
        ChoiceAdapter popupAdapter = new ChoiceAdapter(activity,
            R.array.recorder_options_primary_resolution, R.layout.popup_list_item_center,
            JsonUtils.indexOfInt(currentFile.params.resolution,
                NvtSettingDeviceParamsFragment.resolutionValues));
        final ListView popupList = (ListView) View.inflate(activity, R.layout.popup_list, null);
        popupList.setAdapter(popupAdapter);
        popup = new PopupHelper().show(activity, resolutionView, popupList, 1);
        popupList.setOnItemClickListener(new PrimaryParamClickListener(this, popupAdapter));
        break;
      case R.id.recorder_bitrate_btn:
        ChoiceAdapter popupAdapter2 = new ChoiceAdapter(activity,
            R.array.recorder_options_secondary_bitrate, R.layout.popup_list_item_center,
            JsonUtils.indexOfInt(currentFile.params.bitrate,
                NvtSettingDeviceParamsFragment.bitrateValues));
        final ListView popupList2 = (ListView) View.inflate(activity, R.layout.popup_list, null);
        popupList2.setAdapter(popupAdapter2);
        popup = new PopupHelper().show(activity, bitrateView, popupList2, 1);
        popupList2.setOnItemClickListener(new SecondaryParamClickListener(this, popupAdapter2));
        break;
      default:
        break;
    }
  }

  /**
   * Battery status values outside 0 to 5 keep the unknown icon; status 4 also queues
   * SyncDeviceTask to query the battery again.
   */
  public void updateStatusIcon() {
    int icon = R.drawable.vt_status_unknow;
    int status = currentFile.batteryStatus;
    switch (status) {
      case 0:
        icon = R.drawable.vt_status_greenlevel_25;
        break;
      case 1:
        icon = R.drawable.vt_status_greenlevel_100;
        break;
      case 2:
        icon = R.drawable.vt_status_greenlevel_50;
        break;
      case 5:
        icon = R.drawable.vt_status_emptylevel_0;
        break;
      case 3:
        icon = R.drawable.vt_status_emptylevel_10;
        break;
      case 4:
        icon = R.drawable.vt_animation_status_default;
        TaskExecutor.execute(new SyncDeviceTask(this));
        break;
    }
    statusIcon.setImageResource(icon);
    if (status == 4) {
      // This cast needs the status 4 drawable to be an AnimationDrawable; the isRunning check
      // avoids restarting an animation that is already playing.
      statusAnimation = (AnimationDrawable) statusIcon.getDrawable();
      if (!statusAnimation.isRunning()) {
        statusAnimation.start();
      }
    } else if (statusAnimation != null) {
      statusAnimation.stop();
      statusAnimation = null;
    }
  }

}
