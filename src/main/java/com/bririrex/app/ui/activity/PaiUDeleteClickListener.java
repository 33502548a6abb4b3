/*
 * Handles the confirm button for deleting a post. It dismisses the dialog, then runs
 * PaiUDeleteTask through TaskExecutor and passes itself so the task can reach the activity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class PaiUDeleteClickListener implements android.view.View.OnClickListener {
	final PaiUDetailActivity activity;
	final ConfirmDialog2 dialog;

	PaiUDeleteClickListener(PaiUDetailActivity activity, ConfirmDialog2 dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		TaskExecutor.execute(new PaiUDeleteTask(this));
	}
}
