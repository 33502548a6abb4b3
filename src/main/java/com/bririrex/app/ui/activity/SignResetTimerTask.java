package com.bririrex.app.ui.activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码验证码倒计时: one tick a second, the countdown text is updated on the UI thread, the
 * timer stops when the countdown has run out.
 */
class SignResetTimerTask extends TimerTask {

	final SignResetActivity activity;
	final Timer timer;

	SignResetTimerTask(SignResetActivity activity, Timer timer) {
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
