/*
 * Runs the player overlay for one device's live and playback video, keeping a TimeSeekbar whose
 * maximum stands for the live end. setDevice must come before initViews2, which reads the device's
 * params and registers the Wi-Fi listener that release removes. The playback position comes from
 * device events (seekToTime), periodic onReset ticks and user drags (previewSeek, then finishSeek
 * through requestSwitch), and each switch runs as a SeekSwitchTask on TaskExecutor. Command
 * results reach onMessage as messageWhat messages and open an InfoDialog, and onBeforeShow
 * refreshes the lock, file-count and thumbnail buttons each time the overlay appears.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.live.core.ControlApi;
import com.bririrex.app.sdk.bz.remote.control.DeviceState;
import com.bririrex.app.sdk.bz.live.core.PlayMode;
import com.bririrex.app.sdk.bz.live.core.PlayerEventCallback;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.DownloadActivity;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.dialog.InfoDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.videolan.libvlc.EventHandler;

public abstract class LiveMediaController2 extends MediaController {
    /**
     * Shows speedLabel on each updateState; its container is visible only when SdkConfig.debugMode
     * is set.
     */
    private TextView speedText;
    private View speedContainer;
    public PopupWindow popup;
    public ImageView audioButton;
    /**
     * Exists only while the overlay is shown in debug mode: onBeforeShow schedules a TrafficTask
     * 500 ms later and every 2000 ms after that, and onVisibilityChanged cancels it and clears the
     * byte and time baseline.
     */
    CountdownTimer rxTimer;
    /**
     * -1 until known, then 1 for live and 2 for playback, the two values setPlayMode writes;
     * scheduleHide fills it from the device's play type while it is still -1.
     */
    public int playMode = -1;
    public boolean switching = false;
    /**
     * Replaced through setDevice, which moves the event-listener registration to the new deviceId.
     */
    public Device currentFile;
    protected DeviceState deviceState;
    public ControlApi cameraApi;
    public DeviceConnectManager paramApi;
    /**
     * Taken from currentFile.params in initViews2; the settings tasks and item listeners read and
     * update it.
     */
    public DeviceParamInfo settings;

    /**
     * Message what for a CommandResult to show in a dialog; SnapshotCallback posts the same value.
     */
    protected final int messageWhat = 8194;
    /**
     * Player time in ms from which onReset counts elapsed playback; 0 means there is no baseline,
     * so the next tick only records one.
     */
    private long lastTickTime = 0;
    private ImageView thumbButton;
    private TextView thumbCountText;
    private View downloadButton;
    private TextView remoteFileCountText;
    private ImageView lockButton2;
    /**
     * Last progress that onReset wrote; switchToTime switches to it.
     */
    protected int currentPosition = 0;
    /**
     * Byte count and wall-clock baseline for debug rate sampling, set in onBeforeShow and zeroed
     * when the timer stops.
     */
    long lastRxBytes = 0;
    long lastRxTime = 0;
    String speedLabel = "0KB/S";
    /**
     * Read as seconds by openDownload when the bar is away from its live end.
     */
    protected long currentTime = 0;
    /**
     * Rebuilt for each device in setDevice and reset whenever an event handler is detached.
     */
    protected PlaySwitcherProxy playbackSession;
    private PlayerEventCallback eventListener = new PlayerEventListener(this);

    /**
     * Added to the Wi-Fi connector in initViews2 and removed in release, so the two calls pair up.
     */
    private ConnectionListener storageListener =
            new WifiStateListener(this);

    private void showCommandResult(CommandResult result) {
        showInfoDialog(result.message);
    }

    /**
     * Binds the overlay's views and click handlers. currentFile must already be set by setDevice,
     * because settings is read from it first; the bar starts at its maximum, the live end.
     */
    @Override
    protected void initViews2() {
        settings = currentFile.params;
        SdkContext.getInstance().wifiController.connector.addListener(storageListener);
        progressBar.setProgress(progressBar.getMax());
        progressBar.setOnSeekBarChangeListener(new SeekBarListener2(this));
        speedText = (TextView) rootView.findViewById(R.id.speed_text);
        speedContainer = rootView.findViewById(R.id.speed_item);
        if (SdkConfig.debugMode) {
            speedContainer.setVisibility(View.VISIBLE);
        } else {
            speedContainer.setVisibility(View.GONE);
        }
        timeText = (TextView) rootView.findViewById(R.id.time);
        menuButton = (ImageView) rootView.findViewById(R.id.menu_btn);
        menuButton.setImageResource(R.drawable.player_more_btn);
        menuButton.setOnClickListener(this);
        deviceState = SdkContext.getInstance().controlApi.deviceState;
        setOverlayVisible(true);
        thumbButton = (ImageView) rootView.findViewById(R.id.thumb_btn);
        thumbCountText = (TextView) rootView.findViewById(R.id.thumb_count);
        thumbButton.setOnClickListener(this);
        downloadButton = rootView.findViewById(R.id.download_btn);
        remoteFileCountText = (TextView) rootView.findViewById(R.id.remote_music_count);
        downloadButton.setOnClickListener(this);
        lockButton2 = (ImageView) rootView.findViewById(R.id.lock_btn2);
        lockButton2.setOnClickListener(this);
        audioButton = (ImageView) rootView.findViewById(R.id.open_mic_btn);
        audioButton.setOnClickListener(this);
    }

    /**
     * Both APIs are taken once from the SdkContext singleton when the controller is built.
     */
    public LiveMediaController2(Activity act, AbsMediaPlayer mediaPlayer,
                                View root) {
        super(act, mediaPlayer, root);
        cameraApi = SdkContext.getInstance().controlApi;
        paramApi = SdkContext.getInstance().deviceManager;
    }

    /**
     * Runs the switch off the calling thread as a SeekSwitchTask. Shown callers pass a bar
     * position with -1 (finishSeek, bindListeners), Integer.MAX_VALUE with -1 for live
     * (setPlayMode), or currentPosition with a time (switchToTime).
     */
    public void switchPlayback(int mode, long timeSec) {
        Logger.debug("LiveMediaCtrller", "play back or live switch.");
        TaskExecutor.execute(new SeekSwitchTask(this, mode, timeSec));
    }

    /**
     * The switch itself starts only when the overlay is showing and confirm is true; the refresh
     * is queued before it and the progress update after it.
     */
    protected void requestSwitch(int position, long timeMs, boolean confirm) {
        // MSG_REFRESH and MSG_PROGRESS are removed before they are re-sent,
        // so at most one of each is pending.
        uiHandler.removeMessages(MSG_REFRESH);
        uiHandler.sendEmptyMessage(MSG_REFRESH);
        if (isShowing() && confirm) {
            switchPlayback(position, timeMs);
        }
        uiHandler.removeMessages(MSG_PROGRESS);
        uiHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * Maps a time in ms onto the bar's scale. Clearing lastTickTime makes onReset take a fresh
     * baseline from the new spot instead of adding time that elapsed at the old one;
     * PlayerEventListener calls this with a PlayEvent's startTime.
     */
    public void seekToTime(long timeMs) {
        int progress = ((TimeSeekbar) progressBar).timeToScale(timeMs);
        lastTickTime = 0;
        progressBar.setProgress(progress);
    }

    /**
     * Only messageWhat is handled here. The dialog is skipped when the activity is not resumed or
     * is finishing, and showInfoDialog checks the same conditions again.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case messageWhat:
                if (((AbsPlayerActivity) activity).isResumed()
                        && !activity.isFinishing()) {
                    showCommandResult((CommandResult) msg.obj);
                }
                break;
        }
    }

    /**
     * Called while the thumb is dragged: converts the bar position to seconds and posts it as
     * MSG_SEEK in arg1.
     */
    public void previewSeek(SeekBar bar) {
        int pos = progressBar.getProgress();
        // seeking pauses onReset and the tick in scheduleHide. Any pending MSG_SEEK is replaced,
        // and arg2 1 marks a drag.
        seeking = true;
        refreshCount = 0;
        uiHandler.removeMessages(MSG_REFRESH);
        uiHandler.removeMessages(MSG_SEEK);
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_SEEK;
        int timeSec = (int) ((TimeSeekbar) progressBar)
                .scaleToTime(pos);
        // A non-zero position that maps to 0 seconds is replaced by the current wall-clock
        // seconds; position 0 keeps 0.
        if (timeSec == 0 && pos != 0) {
            timeSec = (int) (System.currentTimeMillis() / 1000);
        }
        msg.arg1 = timeSec;
        msg.arg2 = 1;
        uiHandler.sendMessage(msg);
    }

    /**
     * totalSecond is in seconds, and 0 leaves the text unchanged. Integer.MAX_VALUE, or a value
     * equal to the bar's maximum, means live: the live string is shown and the bar is pinned at
     * its end. Any other value is formatted in GMT from its absolute value, e.g. 86400 prints
     * 1970/01/02-00:00:00.
     */
    @Override
    protected void showTime(TextView textView, long totalSecond,
                            int type) {
        Logger.debug("LiveMediaCtrller",
                "updateTextViewWithTimeFormat totalSecond :" + totalSecond);
        if (totalSecond == 0) {
            return;
        }
        timeText.setVisibility(View.VISIBLE);
        if (totalSecond != Integer.MAX_VALUE
                && totalSecond != progressBar.getMax()) {
            long millSecond = Math.abs(totalSecond);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            textView.setText(formatter.format(new Date(millSecond * 1000)));
        } else {
            textView.setText(activity.getResources().getString(R.string.live_str));
            progressBar.setProgress(progressBar.getMax());
        }
    }

    /**
     * Opens AlbumThumbActivity for the group, passing its id and the album name looked up from
     * mediaManager as extras.
     */
    protected void openThumbAlbum(MediaGroup group) {
        String title = SdkContext.getInstance().mediaManager.getAlbumName(group.id);
        Intent intent = new Intent();
        intent.putExtra("file_list_key", group.id);
        intent.putExtra("title_key", title);
        intent.setClass(activity, AlbumThumbActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The old device's registration is dropped before the new one is added, so eventListener hears
     * only the current device; a new PlaySwitcherProxy is built for the new device and player.
     */
    public void setDevice(Device file) {
        if (currentFile != null) {
            SdkContext.getInstance().controlApi.unregisterListener(currentFile.deviceId);
        }
        currentFile = file;
        playbackSession = new PlaySwitcherProxy(player, currentFile);
        SdkContext.getInstance().controlApi.registerListener(file.deviceId, eventListener);
    }

    /**
     * The bar moves only when the mode changes, to its maximum for live and to mode.time on the
     * scale for playback, so a repeat call keeps the user's position. With forcePlay in live mode
     * a switch to Integer.MAX_VALUE is requested, and the title and onTick then follow the new
     * mode.
     */
    public void setPlayMode(PlayMode mode, boolean forcePlay) {
        switch (mode) {
            case live:
                if (playMode != 1) {
                    progressBar.setProgress(progressBar.getMax());
                }
                playMode = 1;
                break;
            case playback:
                if (playMode != 2) {
                    progressBar.setProgress(((TimeSeekbar) progressBar)
                            .timeToScale(mode.time));
                }
                playMode = 2;
                break;
        }
        setFileName("");
        if (forcePlay) {
            if (playMode == 1) {
                switchPlayback(Integer.MAX_VALUE, -1);
            } else if (playMode == 2) {}
        }
        onTick();
    }

    /**
     * Each state update also repaints the speed text with the latest speedLabel.
     */
    @Override
    protected void updateState(PlayerState state) {
        super.updateState(state);
        speedText.setText(speedLabel);
    }

    /**
     * The suffix reads playback only for playMode 2; -1 and 1 both get the live label.
     */
    @Override
    public void setFileName(String nameText) {
        super.setFileName(nameText);
        titleText
                .setText(fileName
                        + " "
                        + (playMode == 2 ? activity.getResources().getString(R.string.live_type_playback)
                        : activity.getResources().getString(R.string.live_type_live)));
    }

    /**
     * playbackSession exists only after setDevice, hence the null check.
     */
    @Override
    public void detachEventHandler(EventHandler listener) {
        super.detachEventHandler(listener);
        if (playbackSession != null) {
            playbackSession.reset();
        }
    }

    @Override
    protected void scheduleHide(boolean overlayOnly) {
        // While seeking, only the next MSG_REFRESH is queued. Otherwise playMode is filled from the
        // device's play type on first use, and live keeps the bar at its maximum.
        if (seeking) {
            // Both branches reschedule MSG_REFRESH after refreshDelay, so the refresh loop keeps
            // running through a drag.
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelay);
        } else {
            if (currentFile != null && -1 == playMode) {
                playMode = currentFile.liveState.playType;
            }
            if (playMode == 1) {
                progressBar.setProgress(progressBar.getMax());
            }
            onTick();
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelay);
        }
    }

    /**
     * In playback mode, advances the bar by the whole seconds of player time since lastTickTime.
     * The first call, a backward jump or a gap over 30 000 ms only resets the baseline. E.g. with
     * a baseline of 10 000 and now 10 800, nothing moves; at 12 500 the difference of 2 500 adds 2
     * to progress and the baseline becomes 12 500, dropping the 500 ms remainder. It is skipped
     * while seeking so that a drag is not overwritten.
     */
    @Override
    protected void onReset() {
        if (seeking) {
            return;
        }
        long millisNow = player.getTime();
        if (playMode == 2) {
            long diffTime = 0;
            if (lastTickTime != 0) {
                diffTime = millisNow - lastTickTime;
                if (diffTime < 0 || diffTime > 30 * 1000) {
                    lastTickTime = millisNow;
                    diffTime = 0;
                }
            } else {
                lastTickTime = millisNow;
            }
            if (diffTime / 1000 > 0) {
                lastTickTime = millisNow;
                long currentPos = progressBar.getProgress();
                int progress = (int) (diffTime / 1000 + currentPos);
                progressBar.setProgress(progress);
                currentPosition = progress;
            }
        }
    }

    /**
     * Switches only while the activity is resumed, to the position onReset last stored.
     */
    public void switchToTime(long millis) {
        if (((AbsActionbarActivity) activity).isResumed()) {
            switchPlayback(currentPosition, millis);
        }
    }

    /**
     * Called when a drag ends; asks for a switch to the released position with no explicit time.
     */
    public void finishSeek(SeekBar bar) {
        requestSwitch(bar.getProgress(), -1, true);
    }

    /**
     * Passes the device's uuid and bssid plus the moment to open at, in ms; away from the live end
     * that is currentTime seconds times 1000, e.g. 3600 gives 3 600 000.
     */
    protected void openDownload(Device dev) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("extra_uuid", dev.devUuid);
        intent.putExtra("extra_bssid", dev.bssid);
        // at the timeline's live end the moment is the present one (local time, as the lock view keeps it)
        intent.putExtra("intext_id_curr_time", progressBar.getProgress() == progressBar.getMax()
                ? System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() : currentTime * 1000);
        activity.startActivity(intent);
    }

    /**
     * Builds an InfoDialog at progress 100 with an ActivityMessageListener, and shows it only when
     * the activity is resumed and not finishing.
     */
    protected void showInfoDialog(String msg) {
        String title = activity.getString(2131099834);
        DisplayMetrics metrics = UiUtil.getScreenSize(activity);
        InfoDialog dialog = new InfoDialog(activity, 100, title);
        // size the dialog relative to the screen orientation
        if (metrics.widthPixels < metrics.heightPixels) {
            // Portrait takes 93.6% by 25% of the screen, e.g. 1080x1920 gives 1010x480; landscape,
            // and a square screen, takes 50% by 40%, e.g. 1920x1080 gives 960x432.
            dialog.setSize((int) (metrics.widthPixels * 0.936), (int) (metrics.heightPixels * 0.25));
        } else {
            dialog.setSize((int) (metrics.widthPixels * 0.5), (int) (metrics.heightPixels * 0.4));
        }
        dialog.setProgress(100);
        dialog.listener = new ActivityMessageListener(this);
        if (((AbsPlayerActivity) activity).isResumed() && !activity.isFinishing()) {
            dialog.show(msg);
        }
    }

    /**
     * Each visibility change stops debug rate sampling and clears its baseline, so the next show
     * starts from fresh counts, and closes any open popup.
     */
    @Override
    public void onVisibilityChanged(boolean active) {
        super.onVisibilityChanged(active);
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
            lastRxBytes = 0;
            lastRxTime = 0;
        }
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Subclasses decide what a tap on lock_btn2 does; onClick passes currentFile.
     */
    protected abstract void onLockClick(Device dev);

    /**
     * Only in playback mode does this ask for a switch to the bar's maximum, the live end, and
     * return true; otherwise it does nothing and returns false.
     */
    public boolean bindListeners() {
        if (playMode == 2) {
            switchPlayback(progressBar.getMax(), -1);
            return true;
        }
        return false;
    }

    @Override
    protected boolean canPlay() {
        return true;
    }

    /**
     * Stops only a player that is paused or playing, then records PLAYER_STOP; release calls it.
     */
    public void stopPlayer() {
        if (player != null && (player.isPaused() || player.isPlaying())) {
            player.stop();
            player.setState(PlayerState.PLAYER_STOP);
        }
    }

    /**
     * Runs each time the overlay is about to appear, and in debug mode takes a byte and time
     * baseline and starts rxTimer. The lock icon shows locked when an update status of 1 meets an
     * invalid bound phone, or when a connected device already has a downloaded upgrade file. The
     * remote count appears only above 0, and the thumbnail button only when the device's media
     * group has entries.
     */
    @Override
    public void onBeforeShow() {
        super.onBeforeShow();
        if (SdkConfig.debugMode) {
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastRxTime = System.currentTimeMillis();
            rxTimer = new CountdownTimer("rx_timer");
            rxTimer.schedule(new TrafficTask(this), 500, 2000);
        }
        if (currentFile != null) {
            if ((currentFile.updateStatus == 1 && !currentFile
                    .isBindedPhoneValid())
                    || (currentFile.isConnected && SdkContext
                    .getInstance().upgradeManager.hasDownloadedFile(currentFile))) {
                lockButton2.setImageResource(R.drawable.player_sel_locked_icon);
            } else {
                lockButton2.setImageResource(R.drawable.player_sel_unlock_icon);
            }
            if (remoteFileCountText != null) {
                if (currentFile.remoteFileNum > 0) {
                    remoteFileCountText.setText(String
                            .valueOf(currentFile.remoteFileNum));
                    remoteFileCountText.setVisibility(View.VISIBLE);
                } else {
                    remoteFileCountText.setVisibility(View.GONE);
                }
            }
        }
        MediaGroup group = SdkContext.getInstance().mediaManager.videoTask.queryEntry(
                currentFile);
        // The group is kept as the tag so that onClick can open it without a second query.
        thumbButton.setTag(group);
        if (group != null && group.count > 0) {
            thumbCountText.setText("" + group.count);
            thumbButton.setVisibility(View.VISIBLE);
            thumbCountText.setVisibility(View.GONE);
        } else {
            thumbButton.setVisibility(View.GONE);
            thumbCountText.setVisibility(View.GONE);
        }
        setFileName("");
    }

    @Override
    public void onFullscreenClick() {

    }

    /**
     * Removing the Wi-Fi listener pairs with its registration in initViews2.
     */
    @Override
    public void release() {
        super.release();
        stopPlayer();
        if (currentFile != null) {
            SdkContext.getInstance().controlApi.unregisterListener(currentFile.deviceId);
        }
        SdkContext.getInstance().wifiController.connector.removeListener(storageListener);
    }

    /**
     * super.onClick runs first for the buttons the base class handles; the three ids here each act
     * on currentFile.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.thumb_btn:
                // The album is looked up here too: a tap can come before the controls were first shown.
                Object tag = v.getTag() != null ? v.getTag()
                        : SdkContext.getInstance().mediaManager.videoTask.queryEntry(currentFile);
                if (tag != null && tag instanceof MediaGroup) {
                    openThumbAlbum((MediaGroup) tag);
                }
                break;
            case R.id.download_btn:
                openDownload(currentFile);
                break;
            case R.id.lock_btn2:
                onLockClick(currentFile);
                break;
        }
    }
}
