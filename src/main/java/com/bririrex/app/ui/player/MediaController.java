/*
 * Base on-screen control layer for a video player screen. bindViews finds the title, seek, play,
 * lock, volume, brightness and status-bar views, wires clicks to onClick and the three bars to
 * listener objects, then hands off to the subclass through initViews2. Player events and the
 * controller's own timed messages arrive on uiHandler, an OsdHandler that updates the play button
 * and runs the auto-hide loop driven by scheduleHide, refreshCount and maxRefreshCount. Volume and
 * brightness use a 0–100 scale, converted to the audio stream index and to the system brightness
 * setting. After release clears uiHandler, OsdHandler ignores any queued messages.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VerticalSeekBar;
import com.bririrex.app.ui.widget.WeakHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.videolan.libvlc.EventHandler;

public abstract class MediaController extends ControlOverlay implements View.OnClickListener{
    /**
     * Message codes handled by OsdHandler, which matches them by their literal values 0 to 5; it
     * treats code 2 (MSG_SEEK here) as a play-time update carrying milliseconds in arg1.
     */
    private final int MSG_INIT =0;
    protected final int MSG_PROGRESS = 1;
    protected final int MSG_SEEK =2;
    protected final int MSG_REFRESH = 3;
    private final int MSG_CLEAR_HINT = 4;
    private final int MSG_HINT =5;
    /**
     * With refreshDelay at 500 ms, the overlay hides on the tick where refreshCount passes 13, the
     * 14th tick, about 7 seconds after it was shown or last touched; clicks, volume changes and
     * each new show reset the count to 0.
     */
    protected final int maxRefreshCount = 13;//超时消失
    protected int refreshDelay=500;//自动隐藏时延
    protected int refreshCount =0;//已经刷新的次数 ，借此来计算是否需要隐藏
    /**
     * Starts at -1, which no clamped 0–100 value equals, so the first setBrightness call writes
     * the setting.
     */
    int lastBrightness=-1;
    protected TextView timeText,titleText;
    protected SeekBar progressBar;
    /**
     * While true, scheduleHide posts nothing, so the auto-hide loop pauses during a seek drag.
     */
    protected boolean seeking=false;
    protected ImageView playButton, lockButton;
    public ImageView fullscreenButton;
    protected String fileName = "";
    protected ImageView menuButton;
    /**
     * Set true only when the play button pauses a playing player; cleared when the button resumes
     * or reopens.
     */
    public boolean pausedByUser=false;
    public String mediaUrl;
    long lastUpdateTime=0;
    public int selectedIndex=-1;

    TextView hintText;
    /**拖动条方式的音量、亮度调节面板*/
    private ImageView volumeButton,brightnessButton;
    private SeekBar volumeBar;
    private VerticalSeekBar brightnessBar;
    private RelativeLayout brightnessPanel,volumePanel;
    private View overlay;
    private View closeButton;
    private ImageView chargingIcon,batteryIcon;
    private TextView batteryText,clockText;
    
    /**
     * This controller is passed both as the owner the handler drives and as the referent held by
     * WeakHandler.
     */
    public WeakHandler<MediaController> uiHandler=new OsdHandler(this, this);

    public MediaController(Activity activity, AbsMediaPlayer mp, View rootView) {
        super(activity, mp, rootView);
    }

    private void bindListeners(){
        // The volume bar applies each change through setVolume; the progress and brightness bars
        // use their own listener classes.
        volumeBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        progressBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
        brightnessBar.setOnSeekBarChangeListener(new ThumbSeekListener(this));
    }

    @Override
    protected void bindViews(View root){
        hintText =(TextView) rootView.findViewById(R.id.osd_hint);
        titleText=(TextView) rootView.findViewById(R.id.focus_title);
        // The title comes from the launching intent's data URI. It is read after titleText is
        // bound because setFileName writes into that view; an empty string leaves the title unset.
        String data = activity.getIntent().getDataString();
        if (!StringUtils.isEmpty(data))
            setFileName(data);
        closeButton= rootView.findViewById(R.id.back_button);
        closeButton.setOnClickListener(this);
        fullscreenButton= (ImageView) rootView.findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        progressBar=(SeekBar)rootView.findViewById(R.id.seekbar);
        playButton=(ImageView) rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        lockButton=(ImageView) rootView.findViewById(R.id.lock_button);
        lockButton.setOnClickListener(this);
        // The lock button's tag starts as Boolean false.
        lockButton.setTag(false);
        volumeButton=(ImageView) rootView.findViewById(R.id.volume_button);
        volumeButton.setOnClickListener(this);
        brightnessButton=(ImageView) rootView.findViewById(R.id.brightness_button);
        brightnessButton.setOnClickListener(this);

        volumeBar=(SeekBar) rootView.findViewById(R.id.volume_seek);
        volumePanel=(RelativeLayout) rootView.findViewById(R.id.volume_panel);
        // Both bars work in 0–100, so their progress can go straight to setVolume and
        // setBrightness and be compared with getVolume and getBrightness.
        volumeBar.setMax(100);
        volumeBar.setProgress(getVolume());
        if(volumeBar.getProgress()==0){
            volumeButton.setImageResource(R.drawable.video_func_volume_sel);
        }else{
            volumeButton.setImageResource(R.drawable.video_func_volume_sel);
        }
        brightnessBar=(VerticalSeekBar) rootView.findViewById(R.id.brightness_seek);
        brightnessPanel=(RelativeLayout) rootView.findViewById(R.id.brightness_panel);
        brightnessBar.setMax(100);
        brightnessBar.setEnabled(true);
        brightnessBar.setProgress(getBrightness());
        //状态栏显示
        overlay=rootView.findViewById(R.id.title_overlay);
        chargingIcon=(ImageView) rootView.findViewById(R.id.charging_icon);
        batteryIcon=(ImageView) rootView.findViewById(R.id.battery_icon);
        batteryText=(TextView) rootView.findViewById(R.id.battery_text);
        clockText=(TextView) rootView.findViewById(R.id.clock_text);

        // When the config hides the battery, the charging, battery-icon and percentage views stay
        // gone. updateStatusBar still fills them but shows the charging icon only when the battery
        // is not hidden.
        if(SdkConfig.isBatteryHidden()){
            chargingIcon.setVisibility(View.GONE);
            batteryIcon.setVisibility(View.GONE);
            batteryText.setVisibility(View.GONE);
        }
        //绑定监听器
        bindListeners();
        // Called last, so the subclass finds every view bound and every listener attached.
        initViews2();
    }

    protected abstract void initViews2();

    /**
     * Converts a signed millisecond time to mm:ss from its absolute value. For example, 125000 ms
     * is 125 s, or 2 minutes 5 seconds, shown as 02:05; hours are not shown, so 3725000 ms also
     * gives 02:05.
     */
    protected void showTime(TextView textView, long ms,int flag){
        long us=Math.abs(ms) / 1000;
        int second=(int)(us % 60);
        us /= 60;
        int minute= (int)(us % 60);
        us /= 60;
        int hour= (int)us;
        textView.setText(String.format("%02d:%02d",minute,second));
    }

    /**
     * IDLE, PAUSE, END and ERR show the play image, while PREPARED and PLAYING show the pause
     * image. Every branch re-enables the button that onClick disabled; other states such as
     * PREPARING or STOP change nothing.
     */
    protected void updateState(PlayerState state) {
        if (state == PlayerState.PLAYER_IDLE){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.play_selecor);
        }else if (state == PlayerState.PLAYER_PREPARED){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.pause_selecor);
        }else if (state == PlayerState.PLAYER_PLAYING){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.pause_selecor);
        }else if (state == PlayerState.PLAYER_PAUSE){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.play_selecor);
        }else if (state == PlayerState.PLAYER_END){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.play_selecor);
        }else if (state == PlayerState.PLAYER_ERR){
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.play_selecor);
        }
    }

    /**
     * Keeps only the part after the last slash, so /sdcard/a/clip.mp4 gives clip.mp4. A null URI
     * clears the name, and a URI without a slash leaves the previous name in place.
     */
    public void setFileName(String uri) {
        if (uri == null) {
            fileName = "";
        } else {
            int index = uri.lastIndexOf('/');
            if (index != -1)
                fileName = uri.substring(index + 1);
        }
        titleText.setText(fileName);
    }
    /**
     * Remembers the URL for the play button's reopen path, then opens it. On PlayerException the
     * player is re-initialised and the URL opened once more; a second failure is only logged.
     */
    public void playMedia(String mediaUrl,int streamType) {
        this.mediaUrl= mediaUrl;
        try {
            player.open(mediaUrl, streamType);
        } catch (PlayerException e) {
            Logger.error("VMediaController",e);
            player.init();
            try {
                player.open(mediaUrl, streamType);
            } catch (PlayerException e1) {
                Logger.error("VMediaController",e1);
            }
        }
    }
    
    /**
     * Removes the current uiHandler, which release sets to null.
     */
    public void detachEventHandler(EventHandler eventHandler){
        eventHandler.removeHandler(uiHandler);
    }

    /**
     * selfHide为true且未在拖动时，延时refreshDelay毫秒发送MSG_REFRESH消息
     */
    protected void scheduleHide(boolean selfHide) {
        if ((!seeking)&&selfHide) {
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelay);
        }
    }

    protected void onReset() {

    }

    /**
     * Clamps to 0–100, then scales to the stream's own index range. With a maximum of 15, 50 gives
     * 15*50/100 = 7 by integer division, and getVolume maps 7 back to 46, so bar and setting can
     * differ by a few points.
     */
    public void setVolume(int vol){
        if (vol > 100) vol = 100;
        if (vol < 0) vol = 0;
        if(vol==0){
            volumeButton.setImageResource(R.drawable.video_func_volume_sel);
        }else{
            volumeButton.setImageResource(R.drawable.video_func_volume_sel);
        }
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, max * vol / 100, 0);
        showHint(activity.getString(R.string.volume)+ vol);
        volumeBar.setProgress(vol);
    }
    
    /**
     * Registers uiHandler with the event handler so that events sent through it reach OsdHandler.
     */
    public void attachEventHandler(EventHandler eventHandler){
        eventHandler.addHandler(uiHandler);
    }

    @Override
    public void onVisibilityChanged(boolean showing) {
    }

    /**
     * 设置亮度：0-100
     * 
     */
    public void setBrightness(int index){
        // Clamps to 0–100, then writes the system setting on its 0–255 scale (50 gives 127) and
        // sets the window brightness as a 0–1 fraction (50 gives 0.5). Index 0 writes the setting
        // but leaves the window value unchanged because of the bgValue > 0 check.
        if (index> 100){
            index= 100;
        }
        if (index< 0){
            index= 0;
        }
        // A repeated value only shows the hint again.
        if(index==lastBrightness){
            showHint(activity.getString(R.string.brightness)+index);
            return;
        }
        android.provider.Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, index*255/100);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float bgValue= (float)index/100.0f;
        if(bgValue>0&&bgValue<=1.0f)
            lp.screenBrightness = bgValue;
        activity.getWindow().setAttributes(lp);
        showHint(activity.getString(R.string.brightness)+index);
    }
    /* 显示提示  */
    protected void showHint(String msg){
        // Shows the text now; MSG_HINT makes OsdHandler post MSG_CLEAR_HINT 3000 ms later, which
        // hides it.
        hintText.setText(msg);
        hintText.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(MSG_HINT);
    }

    @Override
    public void hide(boolean animate) {
        // uiHandler is null after release. Removing the pending MSG_REFRESH stops the auto-hide
        // loop from firing while hidden.
        if (uiHandler != null)
            uiHandler.removeMessages(MSG_REFRESH);
        super.hide(animate);
        // Both slider panels are closed, so the next show starts with them hidden.
        brightnessPanel.setVisibility(View.GONE);
        volumePanel.setVisibility(View.GONE);
    }

    protected abstract void onMessage(Message message);
    public void onLockChanged(boolean locked){}
    public void onTick(){
    }
    protected boolean canPlay(){
        return true;
    }

    public void setOverlayVisible(boolean visible){
        if(visible)
            overlay.setVisibility(View.VISIBLE);
        else
            overlay.setVisibility(View.GONE);
    }
    
    @Override
    public void onBeforeShow() {
        refreshCount =0;
        // The auto-hide loop starts here only while playing; otherwise OsdHandler's playback-start
        // message schedules it later.
        if(player.getState()== PlayerState.PLAYER_PLAYING)
            scheduleHide(true);
        // Battery and clock are refreshed on each show.
        updateStatusBar();
    }
    @Override
    public void release() {
        super.release();
        // OsdHandler checks this field first, so messages still queued after release are dropped.
        uiHandler=null;
    }
    
    public void onFullscreenClick() {
        
    }

    /**
     * Reads the system 0–255 setting, using 255 if it is absent, and scales it to 0–100; for
     * example 127 gives 49.
     */
    public int getBrightness(){
        int brightness= android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        brightness=brightness*100/255;
        return brightness;
    }

    public int getVolume(){
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max= audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        int volume= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum yields 0 instead of dividing by zero.
        if(max!=0){
            volume=volume*100/max;
        }else{
            volume=0;
        }
        return volume;
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the auto-hide countdown.
        refreshCount =0;
        switch (v.getId()) {
		case R.id.back_button:
			 hide(false);
			 // Result code 102 is returned to the caller before finishing.
			 activity.setResult(102);
             activity. finish();
			break;
		case R.id.fullscreen_button:
			onFullscreenClick();
			break;
		case R.id.play_button:
			if(!canPlay()){
				ToastUtils.makeText(activity, R.string.please_stop_live_view, Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays disabled until a state message re-enables it through OsdHandler or
			// updateState, so a second tap cannot act before the player reports back.
			playButton.setEnabled(false);
			if (player.getState() == PlayerState.PLAYER_PLAYING) {
				player.pause();
				pausedByUser = true;
				// This break skips the pausedByUser = false below, so the flag stays set after a
				// user pause.
				break;
			} else if (player.getState() == PlayerState.PLAYER_PAUSE) {
				player.play();
			} else {
				try {
					// Any other state, such as idle, ended, error or stopped, reopens the
					// remembered URL with getStreamType's value.
					player.open(mediaUrl, getStreamType());
				} catch (PlayerException e) {
					Logger.error("VMediaController", e);
				}
			}
			pausedByUser = false;
			break;
		case R.id.volume_button:
			// The two panels are exclusive: opening one closes the other and refreshes its bar
			// from the current system value.
			if (volumePanel.getVisibility() == View.VISIBLE) {
				volumePanel.setVisibility(View.GONE);
			} else {
				volumePanel.setVisibility(View.VISIBLE);
				volumeBar.setProgress(getVolume());
				brightnessPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.brightness_button:
			if (brightnessPanel.getVisibility() == View.VISIBLE) {
				brightnessPanel.setVisibility(View.GONE);
			} else {
				brightnessPanel.setVisibility(View.VISIBLE);
				brightnessBar.setProgress(getBrightness());
				volumePanel.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
    }
    
    /**
     * 更新通知栏状态信息
     */
    public void updateStatusBar(){
        WifiController wifiController=SdkContext.getInstance().wifiController;
        int batteryLevel=wifiController.hotspotWatcher.getBatteryInfo().getLevel();
        int batteryRId;
        // Level picks a bucket from the top: 96–100 full, 71–95 80, 51–70 60, 26–50 40, 6–25 20,
        // and 5 or below empty; 60, for example, shows the 60 image.
        if(batteryLevel>95)
            batteryRId=R.drawable.ic_state_battery100;
        else if(batteryLevel>70)
            batteryRId=R.drawable.ic_state_battery80;
        else if(batteryLevel>50)
            batteryRId=R.drawable.ic_state_battery60;
        else if(batteryLevel>25)
            batteryRId=R.drawable.ic_state_battery40;
        else if(batteryLevel>5)
            batteryRId=R.drawable.ic_state_battery20;
        else
            batteryRId=R.drawable.ic_state_battery0;
        //充电
        if(wifiController.hotspotWatcher.getBatteryInfo().isCharging()&&!SdkConfig.isBatteryHidden()){
            chargingIcon.setVisibility(View.VISIBLE);
            // While charging, only the two lowest buckets switch to charging images: 20% charging
            // shows battery20_c, while 60% keeps battery60 beside the charging icon.
            if(batteryLevel<=5)
                batteryRId= R.drawable.ic_state_battery0_c;
            else if(batteryLevel<=25)
                batteryRId= R.drawable.ic_state_battery20_c;
        }
        else
            chargingIcon.setVisibility(View.GONE);
        batteryIcon.setImageResource(batteryRId);
        batteryText.setText(batteryLevel+"%");
        // The clock is read once per call, so it changes only when the status bar is refreshed,
        // such as on each show.
        clockText.setText(new SimpleDateFormat("HH:mm",Locale.getDefault()).format(new Date()));
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Stream type passed when the play button reopens the URL.
     */
    public int getStreamType() {
        return 2;
    }
}
