package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog for a step the user may cancel with the back key: a spinner and a message, closed
 * after a number of seconds at the latest.
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;
	private boolean cancelled = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public LoadingDialog(Context context, String message) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		setContentView(layout);
		setCancelable(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled = true;
			}
		});
	}

	/** Shows the dialog and closes it after the given number of seconds. */
	public void showFor(int seconds) {
		show();
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, seconds * 1000L);
	}

	/** True once the user cancelled the dialog. */
	public boolean isCancelled() {
		return cancelled;
	}

	/** May be called from a task's background thread: the text is set on the main thread. */
	public void setMessage(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageView.setText(message);
			}
		});
	}

	@Override
	public void dismiss() {
		handler.removeCallbacks(timeoutRunnable);
		super.dismiss();
	}
}
