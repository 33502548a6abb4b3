/*
 * Click handler on the verification screen that only calls the activity's startCountdown; the rest
 * of the flow is there.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 验证提交按键事件监听器
 *
 */
class VerifySubmitListener implements View.OnClickListener{

	final AccountVerifyActivity activity;
	
	VerifySubmitListener(AccountVerifyActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View arg0) {
	    this.activity.startCountdown();
    }
}
