package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/** 播放画面容器: holds the player's SurfaceView; taps go to the click listener while enabled is set. */
public class SurfaceFrameLayout extends FrameLayout {
	/** false: taps on the picture are ignored */
	public boolean enabled = true;
	public boolean surfaceReady = false;
	SurfaceView surfaceView;
	View.OnClickListener clickListener;

	public SurfaceFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setOnclickListener(View.OnClickListener listener) {
		clickListener = listener;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabled) {
					clickListener.onClick(v);
				}
			}
		});
	}
}
