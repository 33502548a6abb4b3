/*
 * Shows the text on the single Toast kept in ToastUtils.instance and creates that Toast on first
 * use; context and duration count only then, and later runs just swap the text.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String text;
	final int duration;

	ToastRunnable(Context ctx, String message, int length) {
		super();
		context = ctx;
		text = message;
		duration = length;
	}

	public void run() {
		if (ToastUtils.instance.toast == null) {
			ToastUtils.instance.toast = Toast.makeText(context, text, duration);
		}
		ToastUtils.instance.toast.setText(text);
		ToastUtils.instance.toast.show();
	}
}
