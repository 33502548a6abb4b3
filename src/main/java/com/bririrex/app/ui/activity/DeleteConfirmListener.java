package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

/**
 * Confirm listener of the dialog for deleting a resfrag.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final ItemClickListener parent;
	final ConfirmDialog dialog;
	final Resfrag resfrag;

	DeleteConfirmListener(ItemClickListener parent, ConfirmDialog dialog, Resfrag resfrag) {
		this.parent = parent;
		this.dialog = dialog;
		this.resfrag = resfrag;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		TaskExecutor.execute(new DeleteResfragTask(this));
	}
}
