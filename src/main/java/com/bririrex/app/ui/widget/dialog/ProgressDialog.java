package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's progress dialog: a message over a progress bar. create shows it and makes it the
 * current one, which the static helpers reach.
 */
public class ProgressDialog extends Dialog {

	private static ProgressDialog current;

	private final TextView messageView;
	private final ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	private ProgressDialog(Context context, String message) {
		super(context);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(progressBar);
		setContentView(layout);
	}

	/** Shows a new dialog with the message and makes it the current one. */
	public static ProgressDialog create(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context, message);
		dialog.show();
		current = dialog;
		return dialog;
	}

	public static void dismissCurrent() {
		if (current != null) {
			current.dismiss();
		}
	}

	public static void updateMessage(String message) {
		if (current != null) {
			current.setMessage(message);
		}
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMax(int max) {
		progressBar.setMax(max);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/** Shows the dialog and closes it after the given number of seconds. */
	public void showWithTimeout(int seconds) {
		show();
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, seconds * 1000L);
	}

	@Override
	public void dismiss() {
		handler.removeCallbacks(timeoutRunnable);
		if (current == this) {
			current = null;
		}
		super.dismiss();
	}
}
