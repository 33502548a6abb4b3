/*
 * Handles the confirm button of the delete dialog built in ItemClickListener: it closes the dialog
 * and starts a DeleteResfragTask, which reaches the activity through parent and deletes resfrag.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * Confirm listener of the dialog for deleting a resfrag.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final ItemClickListener parent;
	final ConfirmDialog2 dialog;
	final Resfrag resfrag;

	DeleteConfirmListener(ItemClickListener parent, ConfirmDialog2 dialog, Resfrag resfrag) {
		this.parent = parent;
		this.dialog = dialog;
		this.resfrag = resfrag;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the delete result is known.
		dialog.dismiss();
		TaskExecutor.execute(new DeleteResfragTask(this));
	}
}
