package com.bririrex.app.ui.activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册验证码倒计时: one tick a second, the button text is updated on the UI thread, the timer
 * stops when the countdown has run out.
 */
class RegistCountdownTimerTask extends TimerTask {

	final AccountRegistActivity activity;
	final Timer timer;

	RegistCountdownTimerTask(AccountRegistActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		activity.countdown--;
		activity.handler.post(activity.countdownTask);
		if (activity.countdown <= 0) {
			timer.cancel();
		}
	}
}
