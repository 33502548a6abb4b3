/*
 * Dismisses the confirm dialog, then opens the slide-about screen from the main activity.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class MainAboutClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;
	final ConfirmDialog2 dialog;

	MainAboutClickListener(MainActivity activity, ConfirmDialog2 dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(activity, SlideAboutActivity.class);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If an about activity already runs in the
		// task, the activities above it are closed and it is brought forward.
		intent.setFlags(67108864);
		activity.startActivity(intent);
	}
}
