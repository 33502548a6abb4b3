/*
 * Keeps a static registry of showing WaitingDialogs. show adds a dialog once, dismiss removes it
 * and cancels any pending timeout, and dismissAll closes a snapshot of the registry. showFor
 * starts a main-thread timer that calls dismiss, and subclasses share the handler and the message
 * view.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waiting dialog that cannot be cancelled: a spinner and a message, closed by the code or after a
 * number of seconds. dismissAll closes every open one.
 */
public class WaitingDialog extends Dialog {

	/**
	 * Guarded by its own lock; holds each dialog at most once, from show until dismiss.
	 */
	private static final List<WaitingDialog> openDialogs = new ArrayList<WaitingDialog>();

	protected final TextView messageView;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	protected WaitingDialog(Context context, String message) {
		super(context);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		setContentView(layout);
	}

	public static WaitingDialog create(Context context, String message) {
		// Only creates the dialog; the caller then calls show or showFor.
		return new WaitingDialog(context, message);
	}

	/** Shows the dialog and closes it after the given number of seconds. */
	public void showFor(int seconds) {
		show();
		// Removing first makes a repeated showFor restart the timer instead of adding a second
		// one.
		handler.removeCallbacks(timeoutRunnable);
		// Multiplying by 1000L keeps the delay a long; for example, 30 s gives 30000 ms.
		handler.postDelayed(timeoutRunnable, seconds * 1000L);
	}

	@Override
	public void show() {
		synchronized (openDialogs) {
			// This check stops a repeated show from listing the dialog twice.
			if (!openDialogs.contains(this)) {
				openDialogs.add(this);
			}
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// Cancels a pending timeout so it cannot fire on a dialog that is already closed.
		handler.removeCallbacks(timeoutRunnable);
		synchronized (openDialogs) {
			openDialogs.remove(this);
		}
		super.dismiss();
	}

	public static void dismissAll() {
		List<WaitingDialog> dialogs;
		synchronized (openDialogs) {
			// Copied under the lock because each dismiss removes its dialog from the list, which
			// would break iteration over the live list.
			dialogs = new ArrayList<WaitingDialog>(openDialogs);
		}
		for (WaitingDialog dialog : dialogs) {
			dialog.dismiss();
		}
	}
}
