package com.bririrex.app.ui.widget.dialog;

import android.content.Context;

/**
 * Waiting dialog that counts seconds down: onTick gets the seconds left each second, down to 0.
 */
public abstract class CountdownDialog extends WaitingDialog {

	private int secondsLeft;
	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft > 0) {
				handler.postDelayed(this, 1000L);
			}
			onTick(secondsLeft);
		}
	};

	public CountdownDialog(Context context, String message) {
		super(context, message);
	}

	public abstract void onTick(int secondsLeft);

	/** Shows the dialog and starts counting down from the given seconds. */
	public void startCountdown(int seconds) {
		secondsLeft = seconds;
		show();
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, 1000L);
	}

	public void updateMessage(String message) {
		messageView.setText(message);
	}

	/** Stops the count and closes the dialog. */
	public void dismissCountdown() {
		handler.removeCallbacks(tickRunnable);
		dismiss();
	}
}
