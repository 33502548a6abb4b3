/*
 * Extends the base media controller with a timeline built from a playback event list, a cover-flow
 * strip of thumbnails and buttons for device settings. initViews2 wires the views and registers
 * with the thumbnail manager and the playback manager's event 264450; release undoes both
 * registrations. The event list from the playback manager or from handler message 15 passes
 * through setTimeData2 into the TimeSeekbar and the hasData flag. While the bar is pressed,
 * updateSeekState swaps the normal controls for the thumbnail strip, tracked by alternateVisible.
 * Choosing a thumb or hiding the controls commits the seek through seekToSelectedThumb. Settings
 * parsed in applySettings drive the button icons in onBeforeShow.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.device.capability.DeviceCapability;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.bz.live.core.PlayMode;
import com.bririrex.app.sdk.bz.playback.service.ThumbListener;
import com.bririrex.app.sdk.bz.playback.service.ThumbManager;
import com.bririrex.app.sdk.bz.playback.service.TimeSpan;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.ChoiceAdapter;
import com.bririrex.app.ui.widget.PopupHelper;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.CoverFlowAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class LiveMediaController extends LiveMediaController2
  implements ThumbListener, EventListener
{
  CoverFlow thumbFlow;
  CoverFlowAdapter thumbAdapter;
  /**
   * Thumb waiting to be committed; seekToSelectedThumb, updateSeekState (on release) and
   * onVisibilityChanged all clear it.
   */
  TimeSpan pendingThumb = null;
  ImageView eventButton;
  ImageView optionsButton;
  private View qualityButton;
  private View normalControls;

  private View alternateControls;
  private ImageView resetButton;
  /**
   * True while the thumbnail controls replace the normal ones; seekToTime, onReset and
   * scheduleHide skip their usual work while it is set.
   */
  boolean alternateVisible = false;

  /**
   * Whether timeline data exists; updateSeekState will not open the thumbnail strip without it.
   */
  boolean hasData = false;

  /**
   * startTime and totalDuration are filled only by computeTimeRange, for X720/X230 devices;
   * totalDuration feeds the elapsed/total text in showTime.
   */
  private long startTime = 0;
  private long totalDuration = 0;

  private List<PlayEvent> timeDataHolders;
  private ImageView lockButton3;
  /**
   * Resolved from SdkContext once, when the controller is constructed.
   */
  ThumbManager thumbLoader = SdkContext.getInstance().playbackManager.thumbManager;

  public LiveMediaController(Activity activity, AbsMediaPlayer player, View view) {
    super(activity, player, view);
  }

  /**
   * Runs the device parameter change on TaskExecutor rather than the calling thread; onClick uses
   * msg 14 for event times and 9 for the mic.
   */
  void sendCommand(int msg, int param, DeviceAttributes attrs) {
    TaskExecutor.execute(new ParamSetTask(this, msg, attrs, param));
  }

  /**
   * Formats seconds as a UTC date-time, then aligns the strip and the bar. If the thumb manager
   * returns Integer.MAX_VALUE for that time, it shows a fixed resource string, selects the last
   * strip item and fills the bar.
   */
  private void updateTimeDisplay(long second, int position) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    String date = sdf.format(new Date(second * 1000L));
    timeText.setText(date);

    int relative = thumbLoader.indexOf(second * 1000L);
    if (relative == 2147483647) {
      timeText.setText(activity.getResources().getString(2131099892));
      thumbFlow.setSelection(thumbFlow.getCount() - 1);
      progressBar.setProgress(progressBar.getMax());
    } else {
      thumbFlow.setSelection(relative);
      progressBar.setProgress(position);
    }
  }

  /**
   * The result must be a JsonCommandResult. Integer keys that are missing read as 0 through
   * optInt. Image quality maps high, middle and low to 0, 1 and 2, and WDR and mic are true only
   * when their value equals "on".
   */
  void applySettings(CommandResult result) {
    String response = ((JsonCommandResult) result).response;
    JSONObject json = JsonUtils.parseJson(response);
    settings.eventBefore = json.optInt("event_before_time");
    settings.eventAfter = json.optInt("event_after_time");
    settings.graphicQC = JsonUtils.optMappedInt(json, "image_quality", new String[] { "high", "middle", "low" },
      new int[] { 0, 1, 2 });
    settings.wdrSwitch = JsonUtils.isJsonItemEqual(json, "wdr_enable", "on");
    settings.isOpenMIC = JsonUtils.isJsonItemEqual(json, "mic_switch", "on");
    settings.displayMode = json.optInt("display_mode");
  }

  /**
   * While currentFile.resStatis.params is set, the time text and the thumbnail controls stay
   * hidden whatever the flags say. displayThumbOnly swaps normalControls for alternateControls and
   * records the swap in alternateVisible.
   */
  private void updateControlVisibility(boolean displayThumbOnly, boolean showTime) {
    if ((showTime) && (!currentFile.resStatis.params)) {
      timeText.setVisibility(View.VISIBLE);
    } else {
      timeText.setVisibility(View.GONE);
    }

    if ((displayThumbOnly) && (!currentFile.resStatis.params)) {
      alternateVisible = true;
      normalControls.setVisibility(View.GONE);
      alternateControls.setVisibility(View.VISIBLE);
    } else {
      alternateVisible = false;
      normalControls.setVisibility(View.VISIBLE);
      alternateControls.setVisibility(View.GONE);
    }
  }

  /**
   * Only setTimeData2 calls this, after assigning timeDataHolders, so the field and dataHolders
   * are the same list. A null or empty list gives zeros. Otherwise startTime is the first event's
   * start and totalDuration the sum of all durations, so durations 30 and 45 give 75.
   */
  private void computeTimeRange(List<PlayEvent> dataHolders) {
    if ((timeDataHolders == null) || (timeDataHolders.size() == 0)) {
      startTime = 0L;
      totalDuration = 0L;
    } else {
      totalDuration = 0L;
      startTime = timeDataHolders.get(0).startTime;

      for (PlayEvent event : dataHolders) {
        totalDuration += event.duration;
      }
       
    }
  }

  private void hideCustomControls() {
    // On the Custom_NE device type, the event, quality and options buttons are removed from the
    // layout.
    if (SdkConfig.deviceType == DeviceType.Custom_NE) {
      eventButton.setVisibility(View.GONE);
      qualityButton.setVisibility(View.GONE);
      optionsButton.setVisibility(View.GONE);
    }
  }

  private void requestThumbs() {
    TaskExecutor.execute(new SettingsLoadTask(this));
  }

  /**
   * Commits a pending thumb. With no pending thumb or an empty strip, it requests the bar's
   * current progress. Otherwise the placeholder maps to the bar's maximum, and a real thumb maps
   * currentTime to a bar position. A result of 0 or less falls back to the current progress, and a
   * result at max steps back one, so 1000 on a 1000 bar becomes 999.
   */
  final void seekToSelectedThumb() {
		if ((pendingThumb == null) || (thumbFlow.getCount() <= 0)) {
			requestSwitch(progressBar.getProgress(), currentTime, true);
		} else {
			if (Math.abs(pendingThumb.startTime / 1000L - currentTime) <= 20L) {
			}
			int position = progressBar.getMax();
			if (!pendingThumb.isPlaceholder) {
				position = ((TimeSeekbar) progressBar).timeToScale(currentTime);
				if (position <= 0)
					position = progressBar.getProgress();
				if (position >= progressBar.getMax())
					position--;
			}

			requestSwitch(position, currentTime, true);
			// Closes the strip after the switch has been requested.
			updateSeekState(false, false);
		}

		// Cleared on every path, so a later hide or click does not repeat the seek.
		pendingThumb = null;
  }

  /**
   * Checks run in order, and the first match shows its toast and stops: the params flag, then
   * Custom_NE with storage ready on any model but the named one, then sdcardState 1.
   * ToggleSettingTask runs in the background only when none of them match.
   */
  private void tryStartCapture() {
    if (currentFile.resStatis.params) {
      ToastUtils.makeText(this.activity, 2131100036, Toast.LENGTH_SHORT).show();
    } else if ((SdkConfig.deviceType == DeviceType.Custom_NE) && (!"Sample Cam Z9".equalsIgnoreCase(currentFile.model)) && (currentFile.isStorageReady())) {
      ToastUtils.makeText(this.activity, 2131099849, Toast.LENGTH_SHORT).show();
    } else if (currentFile.sdcardState == 1) {
      ToastUtils.makeText(this.activity, 2131099918, Toast.LENGTH_SHORT).show();
    } else {
      TaskExecutor.execute(new ToggleSettingTask(this));
    }
  }

  @Override
  protected void initViews2() {
    super.initViews2();

    // Takes the playback manager's current list; a null list is logged and still passed on, which
    // leaves the bar disabled.
    this.timeDataHolders = SdkContext.getInstance().playbackManager.playbackList;
    if (timeDataHolders == null) {
      Logger.w("VyLiveMediaCtrller", "initControllerViewExt setTimeData dataHolders == null");
    }
    setTimeData2(timeDataHolders);
    lockButton3 = ((ImageView)rootView.findViewById(2131558715));
    lockButton3.setOnClickListener(this);
    lockButton3.setVisibility(View.GONE);
    normalControls = rootView.findViewById(2131558797);
    alternateControls = rootView.findViewById(2131558721);
    resetButton = ((ImageView)rootView.findViewById(R.id.btn_reset));
    resetButton.setOnClickListener(this);
    thumbFlow = ((CoverFlow)rootView.findViewById(R.id.spin_thumbs));
    // The adapter must exist before updateThumbSize, which skips setSize while thumbAdapter is
    // null.
    thumbAdapter = new CoverFlowAdapter(this.activity);
    updateThumbSize();
    thumbFlow.setAdapter(thumbAdapter);
    // Both registrations are undone in release; event 264450 arrives through onEvent.
    thumbLoader.register(this, true);
    SdkContext.getInstance().playbackManager.addListener(264450, this);

    thumbFlow.setOnItemClickListener(new ThumbItemClickListener(this));
    thumbFlow.setOnItemSelectedListener(new SpinnerSelectListener(this));
    thumbFlow.resetListener = new CoverFlowResetListener(this);
    alternateControls.setOnClickListener(new ResetOnClickListener(this));
    eventButton = ((ImageView) rootView.findViewById(R.id.btn_event));
    eventButton.setOnClickListener(this);
    optionsButton = ((ImageView) rootView.findViewById(R.id.btn_option));
    optionsButton.setOnClickListener(this);
    qualityButton = rootView.findViewById(R.id.btn_quality);
    qualityButton.setOnClickListener(this);

    TimeSeekbar timeBar = (TimeSeekbar) progressBar;
    timeBar.setAllowTouchListener(new ActionGuard(this));
    hideCustomControls();
    requestThumbs();
  }

  @Override
  public void seekToTime(long time) {
    // External seeks are dropped while the thumbnail strip is open.
    if (!alternateVisible) {
      super.seekToTime(time);
    }
  }

  @Override
  protected void onMessage(Message msg) {
    super.onMessage(msg);
    int what = msg.what;
    switch (what) {
      case 15:
        if (msg.obj != null) {
          @SuppressWarnings("unchecked")
          List tempList = (List) msg.obj;
          // Copies the message's list into a new ArrayList, so the controller holds its own list
          // instance.
          List<PlayEvent> newTempList = new ArrayList<>();
          newTempList.addAll(tempList);
          Logger.w("VyLiveMediaCtrller", "CMD_PLAYBACK_LIST_CHANGED setTimeData(newFiles);");
          setTimeData2(newTempList);
        } else {
          Logger.w("VyLiveMediaCtrller", "CMD_PLAYBACK_LIST_CHANGED setTimeData(null);");
          setTimeData2((List<PlayEvent>)null);
        }
        
        break;
      case 16:
        // The target time arrives as a decimal string of seconds; a bad value or type is logged
        // and ignored.
        if (msg.obj != null)
          try {
            long second = Long.parseLong((String) msg.obj);
            switchToTime(second);
          } catch (Exception e) {
            Logger.printException("VyLiveMediaCtrller", e);
          }
        break;
      case 17:
        if (msg.obj != null) {
          PlayMode mode = (PlayMode) msg.obj;
          setPlayMode(mode, true);
        }
        break;
      case 4098:
        // Rebinds the listeners only when playbackSession reports the bundle's url as invalid.
        if ((msg.obj != null) && (!playbackSession.isUrlValid(((Bundle) msg.obj).getString("url")))) {
          bindListeners();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void previewSeek(SeekBar seekBar) {
    super.previewSeek(seekBar);
    updateSeekState(true, false);
  }

  @Override
  protected void showTime(TextView textView, long currentTime, int code) {
    Logger.d("VyLiveMediaCtrller", "updateTextViewWithTimeFormat totalSecond :" + currentTime);
    // A time of 0 leaves the display unchanged.
    if (currentTime != 0) {
      timeText.setVisibility(View.VISIBLE);
      // Stores the raw value, before abs, for later use by seekToSelectedThumb.
      this.currentTime = currentTime;

      // Integer.MAX_VALUE, or a value equal to the bar's max, goes to the end state in the else
      // branch.
      if ((currentTime != 2147483647L) && (currentTime != progressBar.getMax())) {
        currentTime = Math.abs(currentTime);

        // Code 1 follows the time on the strip when thumbs are loaded; an unknown index reruns
        // this method with Integer.MAX_VALUE, which lands in the end state. Code 0 moves the bar
        // to the time.
        if (code == 1) {
          if ((!SdkContext.getInstance().playbackManager.thumbManager.loading)
            && (thumbFlow.getCount() > 0)) {
            int index = thumbLoader.indexOf(1000L * currentTime);
            Logger.d("VyLiveMediaCtrller", "set thumb form bar pos is :" + index);
            if (index == 2147483647) {
              showTime(textView, 2147483647L, code);
            } else {
              thumbFlow.setSelection(index);
            }
          }
        } else if (code == 0) {
          int pos = ((TimeSeekbar) progressBar).timeToScale(currentTime);
          progressBar.setProgress(pos);
        }

        // Most devices show the absolute UTC date-time. X720/X230 show elapsed/total taken from
        // the bar: datePrec 2 with progress 50 gives 100 s, capped at 89 when totalDuration is 90.
        if (!DeviceChecks.isX720OrX230(currentFile)) {
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
          sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
          String date = sdf.format(new Date(currentTime * 1000));
          textView.setText(date);
        } else if (totalDuration > 0L) {
          long second = ((TimeSeekbar) progressBar).getDatePrec() * (long) progressBar.getProgress();
          if (second >= totalDuration) {
            second = totalDuration - 1L;
          }

          textView.setText(DateFormatter.formatDuration(second * 1000L) + "/" + DateFormatter.formatDuration(totalDuration * 1000L));
        } else {
          textView.setText("");
        }
      } else {
        textView.setText(activity.getResources().getString(2131099892));
        thumbFlow.setSelection(thumbFlow.getCount() - 1);

        progressBar.setProgress(progressBar.getMax());
      }
    }
  }

  @Override
  protected void updateState(PlayerState state) {
    super.updateState(state);
    // Enables the bar and sets hasData only when the event list is non-empty.
    if ((timeDataHolders == null) || (timeDataHolders.size() == 0)) {
      Logger.w("VyLiveMediaCtrller", "updateViewPlayStatus null == dataHolders || dataHolders.size() == 0");
      progressBar.setEnabled(false);
      hasData = false;
    } else {
      progressBar.setEnabled(true);
      hasData = true;
    }

    super.updateState(state);
  }

  @Override
  public void onThumbsUpdated(List<TimeSpan> thumbSpans) {
    Logger.d("VyLiveMediaCtrller", "updateThumb: " + thumbSpans.size() + "play seekbar max:" + progressBar.getMax());
    TimeSpan[] array;
    int length = thumbSpans.size();
    if (thumbSpans.size() > 0) {
      // Sizing the array one longer leaves the last slot for a placeholder span with time
      // Integer.MAX_VALUE. It is marked isPlaceholder, so seekToSelectedThumb maps it to the bar's
      // maximum.
      array = thumbSpans.toArray(new TimeSpan[length + 1]);
      TimeSpan span = new TimeSpan("/assets/live_thumb.png", 2147483647L);
      span.isPlaceholder = true;
      array[length] = span;
      hasData = true;
    } else {
      array = new TimeSpan[0];
      hasData = false;
    }
    // The adapter update is posted to uiHandler instead of being applied here.
    uiHandler.post(new UpdateListRunnable(this, array));
  }

  @Override
  protected void scheduleHide(boolean longDelay) {
    int delay;

    // While the alternate controls show, this only re-posts MSG_REFRESH after refreshDelay and skips
    // super. Otherwise, when not seeking, the bar advances by one, capped at max.
    if (alternateVisible) {
      uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelay);
      return;
    } else if (!seeking) {
      // delay holds the next bar progress, not a time.
      delay = progressBar.getProgress() + 1;
      if (delay > progressBar.getMax()) {
        delay = progressBar.getMax();
      }
      progressBar.setProgress(delay);
    }
    super.scheduleHide(longDelay);
  }

  /**
   * A press with data and the thumbnail feature opens the strip, or only the time text when there
   * are no thumbs. A release, or no data, closes the strip and drops pendingThumb. A strip that is
   * already open is left as it is.
   */
  public void updateSeekState(boolean isPressed, boolean updateThumbOnly) {
    if ((!isPressed) || (!hasData)) {
      updateControlVisibility(false, false);
      pendingThumb = null;
    } else if ((currentFile.features.thumbnail) && (!alternateVisible)) {
      if (thumbFlow.getCount() <= 0) {
        updateControlVisibility(false, true);
      } else {
        updateControlVisibility(true, true);
        // A currentPosition of 0 is treated as unset and taken from the bar.
        if (currentPosition == 0) {
          currentPosition = progressBar.getProgress();
        }
        requestSwitch(currentPosition, -1L, false);
        // Only when the display alone needs updating and thumbs are not loading. Integer.MAX_VALUE
        // is first replaced by the bar's max, so scaleToTime gets a real scale position.
        if ((updateThumbOnly) && (!SdkContext.getInstance().playbackManager.thumbManager.loading)) {
          int position = currentPosition;
          if (position == 2147483647) {
            position = progressBar.getMax();
          }
          int second = (int)((TimeSeekbar) progressBar).scaleToTime(position);
          updateTimeDisplay(second, currentPosition);
        }

      }
    }
  }

  @Override
  protected void onReset() {
    // Reset is suppressed while the strip is open.
    if (!alternateVisible)
      super.onReset();
  }

  @Override
  public void finishSeek(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    Logger.d("VyLiveMediaCtrller", "seek bar end...................." + progress);
    // Passes false as the third argument when thumbnails exist and true otherwise;
    // seekToSelectedThumb passes true.
    if ((currentFile.features.thumbnail) && (thumbFlow.getCount() > 0))
      requestSwitch(progress, -1L, false);
    else
      requestSwitch(progress, -1L, true);
  }

  public void setTimeData2(List<PlayEvent> dataHolders) {
    // The field is assigned even when the bar is missing, so updateState still sees the list. A
    // null or empty list disables the bar and clears hasData.
    this.timeDataHolders = dataHolders;
    if (DeviceChecks.isX720OrX230(this.currentFile)) {
      computeTimeRange(dataHolders);
    }
    if (this.progressBar == null) {
      Logger.e("VyLiveMediaCtrller", "setTimeData null == playSeekBar return");
    } else if ((this.timeDataHolders == null) || (this.timeDataHolders.size() == 0)) {
      Logger.e("VyLiveMediaCtrller", "setTimeData null == dataHolders || dataHolders.size() == 0");
      this.progressBar.setEnabled(false);
      this.hasData = false;
    } else {
      Logger.e("VyLiveMediaCtrller", "setTimeData null != dataHolders || dataHolders.size() != 0");
      TimeSeekbar bar = (TimeSeekbar) this.progressBar;

      bar.setDataSource(this.timeDataHolders);

      this.progressBar.setEnabled(true);
      this.hasData = true;
    }
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);

    // When the controls hide while the activity is resumed, the strip is open and a thumb is
    // pending, that thumb is committed before the strip closes. Any other change closes the strip
    // and discards the choice.
    if ((this.pendingThumb != null) && (!visible) && (((AbsActionbarActivity) this.activity).isResumed()) && (this.alternateVisible))
    {
      seekToSelectedThumb();
    }
    updateControlVisibility(false, false);
    this.pendingThumb = null;
  }

  @Override
  public boolean onEvent(int eventId, Object eventData) {
    // Returns true without doing anything once the activity is finishing or the handler is gone.
    if (this.activity.isFinishing()) return true;
    if (this.uiHandler == null) {
      return true;
    }

    switch (eventId)
    {
      // The event data must be a String; it is rewrapped as CommandResult.message and sent to the
      // UI handler under messageWhat. Other ids return false.
      case 264450:
        Message msg = Message.obtain();
        msg.what = messageWhat;
        CommandResult result = new CommandResult();
        result.message = ((String)eventData);
        msg.obj = result;
        uiHandler.sendMessage(msg);
        return false;
      default:
        break;
    }

    return false;
  }

  @Override
  protected void onLockClick(Device target) {
    // Opens DeviceSettingActivity for the target, identified by its uuid and bssid extras.
    Intent intent = new Intent(this.activity, DeviceSettingActivity.class);
    intent.putExtra("extra_uuid", target.devUuid);

    intent.putExtra("extra_bssid", target.bssid);

    this.activity.startActivity(intent);
  }

  @Override
  public void onLockChanged(boolean isLocked) {
    super.onLockChanged(isLocked);
    this.lockButton.setImageResource(Boolean.valueOf(isLocked).booleanValue() ? 2130838734 : 2130838733);
  }

  @Override
  public void onBeforeShow()
  {
    super.onBeforeShow();
    // Closes the strip first, then sets the icons from settings.
    updateSeekState(false, false);
    this.audioButton.setImageResource(settings.isOpenMIC ? 2130838727 : 2130838726);
    // The event icon counts as off only when the before and after times are both 0.
    int icon = (settings.eventBefore == settings.eventAfter) && (settings.eventBefore == 0) ? 0 : 1;
    this.eventButton.setImageResource(icon != 0 ? 2130838754 : 2130838753);
    if (settings.displayMode == 0)
      this.optionsButton.setImageResource(2130838717);
    else
      this.optionsButton.setImageResource(2130838718);
  }

  @Override
  public void release()
  {
    super.release();
    // Undoes the two registrations made in initViews2.
    thumbLoader.unregister(this);
    SdkContext.getInstance().playbackManager.removeListener(264450, this);
  }

  @Override
  public void onFullscreenClick() {
    // Checks run in order, each ending in a toast: V2 firmware, no storage, playMode 2, then local
    // mode with the device disconnected. SnapshotTask runs in the background only after all of
    // them pass.
    if (DeviceChecks.hasV2Firmware(this.currentFile)) {
      ToastUtils.makeText(this.activity, 2131099832, Toast.LENGTH_SHORT).show();
    } else if (!CommonUtils.isStorageAvailable()) {
      ToastUtils.makeText(this.activity, this.activity.getString(2131099880), Toast.LENGTH_LONG).show();
    } else if (playMode == 2) {
      ToastUtils.makeText(this.activity, this.activity.getString(2131099833), Toast.LENGTH_LONG).show();
    } else if ((SdkConfig.isLocalMode()) && (!currentFile.isConnected)) {
      ToastUtils.makeText(this.activity, this.activity.getString(2131100062), Toast.LENGTH_LONG).show();
    } else {
      TaskExecutor.execute(new SnapshotTask(this));
    }
  }

  /**
   * Item width splits the screen width into 5 columns in portrait or 7 in landscape, and height
   * keeps a 96:160 ratio to width. Landscape uses the longer side; a wider screen outside
   * landscape uses the height. Portrait 1080 gives 216 by 129, and landscape 1920 gives 274 by
   * 164.
   */
  public void updateThumbSize() {
    DisplayMetrics display = UiUtil.getScreenSize(this.activity);
    int width = display.widthPixels;
    int height = display.heightPixels;
    int column = 5;
    int blankWidth = 5;
    if (this.activity.getResources().getConfiguration().orientation == 2)
    {
      column = 7;
      blankWidth = 7;
      width = width < height ? height : width;
     }
    else if (width > height)
    {
      column = 5;
      blankWidth = 5;
      width = height;
    }
    int widthSize = width / blankWidth;

    int imgHeight = widthSize * 96 / 160;
    
    int advanceHeight = width / column;
    if (thumbAdapter != null) {
      Logger.d("VyLiveMediaCtrller", "updateThumbImgSize,width:" + widthSize + ",desHeight:" + imgHeight);
      thumbAdapter.setSize(advanceHeight, imgHeight);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      // The lock button and the start button both go through the capture checks.
      case R.id.lock_button:
      case R.id.btn_start:
        tryStartCapture();
        break;
      case R.id.btn_reset:
        // Closes the strip and puts the bar back at currentPosition.
        updateSeekState(false, false);
        progressBar.setProgress(currentPosition);
        break;
      case R.id.btn_event:
        DeviceAttributes attrs = new DeviceAttributes();
        // Toggles the event windows: if both are 0, both become 5; otherwise both become 0.
        if ((settings.eventBefore == 0) && (settings.eventAfter == 0)) {
          attrs.intAttributes.put("event_before_time", Integer.valueOf(5));
          attrs.intAttributes.put("event_after_time", Integer.valueOf(5));
        } else {
          attrs.intAttributes.put("event_before_time", Integer.valueOf(0));
          attrs.intAttributes.put("event_after_time", Integer.valueOf(0));
        }
        sendCommand(14, 0, attrs);
        break;
      case R.id.btn_mic:
        attrs = new DeviceAttributes();
        // Sends the opposite of the current mic state.
        attrs.stringAttributes.put("mic_switch", settings.isOpenMIC ? "off" : "on");
        sendCommand(9, 0, attrs);
        break;
      case R.id.btn_option:
        // Each popup list opens with the current display mode or image quality preselected, and
        // its item listener receives the adapter.
        ChoiceAdapter adapter = new ChoiceAdapter(this.activity, 2131165187, 2130903124, settings.displayMode);
        ListView list = (ListView)View.inflate(this.activity, 2130903080, null);
        list.setAdapter(adapter);
        this.popup = new PopupHelper().show(this.activity, this.optionsButton, list, 1);
        list.setOnItemClickListener(new DisplayModeItemListener(this, adapter));
        break;
      case R.id.btn_quality:
        adapter = new ChoiceAdapter(this.activity, 2131165189, 2130903124, settings.graphicQC);
        list = (ListView)View.inflate(this.activity, 2130903080, null);
        list.setAdapter(adapter);
        this.popup = new PopupHelper().show(this.activity, this.qualityButton, list, 1);
        list.setOnItemClickListener(new QualityItemListener(this, adapter));
        break;
      default:
        break;
    }
  }

  @Override
  public void onTick()
  {
    super.onTick();
    // For supported devices, playMode 1 shows the lock button and hides play; any other mode does
    // the reverse.
    if (!DeviceCapability.supports(currentFile)) {
      return;
    }
    this.playButton.setVisibility(playMode == 1 ? 8 : View.VISIBLE);
    this.lockButton.setVisibility(playMode != 1 ? 8 : View.VISIBLE);
  }
}
