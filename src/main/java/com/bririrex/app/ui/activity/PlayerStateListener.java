/*
 * Keeps the system navigation bar in step with player visibility on devices that lack a menu key.
 * A false notification passes true as the first flag and a true one passes false. Devices with a
 * menu key are left alone.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.player.VisibilityListener;
import com.bririrex.app.ui.util.UiUtil;

/**
 * 播放器状态监听器
 *
 */
class PlayerStateListener implements VisibilityListener {

	final AbsPlayerActivity activity;
	
	PlayerStateListener(AbsPlayerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (UiUtil.lacksMenuKey()) {
	        if(!visible){
	        	UiUtil.setNavBarVisibility(this.activity, this.activity.surfaceView, true, true);
	        }
	        else{
	        	UiUtil.setNavBarVisibility(this.activity, this.activity.surfaceView, false, true);
	        }
        }
	}
}
