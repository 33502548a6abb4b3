/*
 * Base video player activity. onCreate inflates the player layout and wires the surface, status
 * layout and click area. It then calls the subclass's initViews, stops there if that call finished
 * the activity, and otherwise calls initPlayer, which must set playerLib and playerController, and
 * binds listeners to them. uiHandler is added to the libvlc EventHandler singleton in onResume and
 * removed in onPause and in release. onPlayerEvent maps an event code to the END or ERR player
 * state. onDestroy releases the player, drops the queued hide and update messages, nulls the
 * handler and releases the controller.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.MediaController;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.PlayerStatusRelativeLayout;
import com.bririrex.app.ui.player.SurfaceFrameLayout;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import org.videolan.libvlc.EventHandler;

/**
 * 视频播放器
 */
public abstract class AbsPlayerActivity extends AbsActionbarActivity {
	/**
	 * Created by the subclass in initPlayer; after release it is null, and onPlayerEvent and
	 * onConfigurationChanged then do nothing.
	 */
	protected AbsMediaPlayer playerLib = null;
	protected SurfaceView surfaceView = null;
	protected PlayerStatusRelativeLayout statusLayout = null;
	protected String videoPath;
	protected SurfaceFrameLayout surfaceFrame;
	protected View clickArea;
	protected TextView timeText;
	protected ImageView thumbnailView;
	/**
	 * These message codes are removed from uiHandler in onDestroy; showThumbnail posts
	 * messageWhatHide.
	 */
	protected final int messageWhatUpdate = 9;
	/**
	 * Must be set by initPlayer, because bindControls, registerEventHandler, onKeyDown and onStop
	 * dereference it.
	 */
	protected MediaController playerController;
	private EventHandler eventHandler;
	protected LinearLayout controlsLayout;

	protected WeakHandler<AbsPlayerActivity> uiHandler = new PlayerHandler(this, this);
	private final int messageWhatHide = 2;

	protected abstract void initPlayer();

	protected abstract void initViews();

	private void logPath(String path) {
		if (StringUtils.isEmpty(path))
			return;
	}

	int errorState = -1;
	protected boolean isPaused = false;
	protected boolean isStopped = false;

	/**
	 * Runs from onResume and fetches the singleton each time.
	 */
	private void registerEventHandler() {
		eventHandler = EventHandler.getInstance();
		playerController.attachEventHandler(eventHandler);
		eventHandler.addHandler(uiHandler);
	}

	private void unregisterEventHandler() {
		// Fetches the singleton again because onPause and release also call this; the controller
		// may already be null after onDestroy.
		eventHandler = EventHandler.getInstance();
		if (playerController != null) {
			playerController.detachEventHandler(eventHandler);
		}
		eventHandler.removeHandler(uiHandler);
	}

	private void bindControls() {
		playerController.addListener(new PlayerStateListener(this));
		surfaceFrame.setOnclickListener(new SurfaceClickListener(this));
		thumbnailView.setOnClickListener(new ThumbnailClickListener(this));
	}

	protected void onPlayPauseClicked() {

	}

	/** 播放器就绪(消息4097): a hook for subclasses. */
	protected void onPlayerReady() {

	}

	public void onPlayerEvent(int event) {
		if (playerLib == null)
			return;
		// Code 0 sets PLAYER_END; any other value, for example -1, sets PLAYER_ERR.
		if (event != 0) {
			playerLib.setState(PlayerState.PLAYER_ERR);
		} else {
			playerLib.setState(PlayerState.PLAYER_END);
		}
	}

	protected void handleMessage(Message msg) {

	}

	public void showThumbnail(String filePath) {
		thumbnailView.setVisibility(View.VISIBLE);
		thumbnailView.setTag(filePath);
		// The bitmap is decoded with the same dimension resource used for both target width and
		// height.
		thumbnailView.setImageBitmap(ImageUtils.decodeSampledBitmap(filePath,
				getResources().getDimensionPixelSize(2131296282),
				getResources().getDimensionPixelSize(2131296282)));
		// messageWhatHide is posted 5 s later; once onDestroy nulls uiHandler, nothing is scheduled.
		if (uiHandler != null)
			uiHandler.sendEmptyMessageDelayed(messageWhatHide, 5000);
	}

	public void release() {
		Logger.log("AbsPlayerActivity", "release...");
		if (playerLib != null) {
			Logger.log("AbsPlayerActivity", "player mLib stop.");
			playerLib.release();
			// Nulling means a second call, such as the one from onDestroy, skips the player, while
			// unregisterEventHandler still runs on every call.
			playerLib = null;
		}
		unregisterEventHandler();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (playerLib != null) {
			Logger.d("AbsPlayerActivity", "onConfigurationChanged:" + newConfig.orientation);
			playerLib.requestUpdate();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903121);
		PlayerUiHelper.setup(this);
		thumbnailView = (ImageView) findViewById(R.id.v_thumbnail);

		surfaceView = (SurfaceView) findViewById(R.id.player_surface);
		surfaceFrame = (SurfaceFrameLayout) findViewById(R.id.player_surface_frame);
		surfaceFrame.setSurfaceView(surfaceView);
		// Marked ready right after the surface view is attached.
		surfaceFrame.surfaceReady = true;
		statusLayout = (PlayerStatusRelativeLayout) findViewById(R.id.player_status_layout);
		statusLayout.startLoading(null);
		if (UiUtil.lacksMenuKey()) {
			getWindow().getDecorView().findViewById(android.R.id.content)
					.setOnSystemUiVisibilityChangeListener(new PlayerSystemUiListener(this));
		}

		clickArea = findViewById(R.id.player_click_area);
		timeText = (TextView) findViewById(R.id.player_time);
		clickArea.setOnClickListener(new PlayerClickAreaListener(this));
		initViews();
		// A subclass can abort setup by finishing in initViews; initPlayer and bindControls then
		// never run.
		if (isFinishing()) {
			return;
		}
		initPlayer();
		bindControls();
		logPath(videoPath);
		// Opts into the base class's system rotation toggling.
		orientationLocked = true;

		// 屏幕常亮设置
		UiUtil.setKeepScreenOn(this, true);
		if (UiUtil.lacksMenuKey()) {
			UiUtil.setNavBarVisibility(this, surfaceView, true, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs while uiHandler is still non-null, so release can remove it from the EventHandler
		// before it is nulled below.
		release();
		if (uiHandler != null) {
			uiHandler.removeMessages(messageWhatHide);
			uiHandler.removeMessages(messageWhatUpdate);
			uiHandler = null;
		}
		if (playerController != null) {
			playerController.release();
			playerController = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On back, an open controller is hidden, the activity finishes, and the key still goes
			// to the superclass.
			if (playerController.isShowing()) {
				playerController.hide(true);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		Logger.log("AbsPlayerActivity", "onPause");
		super.onPause();
		// Paired with registration in onResume, so events reach uiHandler only between resume and
		// pause.
		unregisterEventHandler();
	}

	@Override
	public void onResume() {
		Logger.log("AbsPlayerActivity", "onResume");
		super.onResume();
		registerEventHandler();
	}

	@Override
	protected void onStop() {
		super.onStop();
		playerController.hide(false);
	}
}
