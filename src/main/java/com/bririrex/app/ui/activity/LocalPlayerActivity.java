package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.player.LocalMediaController;
import com.bririrex.app.ui.player.NativeMediaPlayer;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

/**
 * 本地视频播放: plays the local files handed in as "extra" (String[]), starting at "position".
 * The previous/next buttons of LocalMediaController step through that list (getPrimaryPath /
 * getSecondaryPath).
 */
public class LocalPlayerActivity extends AbsPlayerActivity {
	/** 播放列表 */
	private String[] paths;
	/** 当前播放的序号 */
	private int position;
	/** 视频尺寸获取失败后的连续重试次数 */
	int retryCount = 0;
	/** 重新播放当前文件 */
	Runnable retryRunnable;

	@Override
	protected boolean isSdkResumable() {
		return false;
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		paths = intent.getStringArrayExtra("extra");
		position = intent.getIntExtra("position", 0);
		videoPath = paths[position];
		// Type 2: android.media.MediaPlayer for local files.
		playerLib = PlayerFactory.createPlayer(surfaceView, this, 2);
		playerLib.prepare();
		((NativeMediaPlayer) playerLib).setSizeListener(new LocalPlayerVideoSizeCallback(this));
		retryRunnable = new LocalPlayerPlayRunnable(this);
	}

	@Override
	protected void initPlayer() {
		controlsLayout = (LinearLayout) findViewById(R.id.controls_interface_calls);
		controlsLayout.removeAllViews();
		controlsLayout.addView(getLayoutInflater().inflate(R.layout.player_frag_local_osd, null));
		playerController = new LocalMediaController(this, playerLib, controlsLayout);
		PlayerUiHelper.applyUiStyle(controlsLayout);
		playerController.initViews();
		uiHandler.post(retryRunnable);
	}

	/** 播放列表中的文件数 */
	public int getSourceCount() {
		return paths.length;
	}

	/** 上一个文件(到头后回到末尾) */
	public String getPrimaryPath() {
		position = (position - 1 + paths.length) % paths.length;
		videoPath = paths[position];
		return videoPath;
	}

	/** 下一个文件(到末尾后回到开头) */
	public String getSecondaryPath() {
		position = (position + 1) % paths.length;
		videoPath = paths[position];
		return videoPath;
	}
}
