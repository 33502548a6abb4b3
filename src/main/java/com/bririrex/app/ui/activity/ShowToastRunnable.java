/*
 * Shows the long cover-upload failure toast. UserInfoCallback posts it to the UI thread after a
 * failure event.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 显示吐司线程
 *
 */
class ShowToastRunnable implements Runnable {
	
	final UserInfoCallback owner;
	
	ShowToastRunnable(UserInfoCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		ToastUtils.showLongRes(R.string.upload_cover_fail_text);
	}
}
