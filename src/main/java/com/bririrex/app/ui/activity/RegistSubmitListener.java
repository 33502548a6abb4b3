/*
 * Click handler on the registration screen that only calls the activity's startCountdown; the rest
 * of the work happens there.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 注册提交按键事件监听器
 *
 */
class RegistSubmitListener implements View.OnClickListener{

	final AccountRegistActivity activity;
	
	RegistSubmitListener(AccountRegistActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View arg0) {
	    this.activity.startCountdown();
    }
}
