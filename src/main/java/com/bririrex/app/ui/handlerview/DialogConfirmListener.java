/*
 * Carries out a confirmed delete: it snapshots the selection, leaves selection mode, closes the
 * dialog and posts a DeletePhotosTask with the snapshot to the UI handler.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import java.util.HashSet;

class DialogConfirmListener implements View.OnClickListener {
	final AllPhotosClickListener	owner;

	final ConfirmDialog2	dialog;

	
	DialogConfirmListener(final AllPhotosClickListener owner, final ConfirmDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(final View v) {
		HashSet<MediaGroup> selectedPhotosClone = new HashSet<MediaGroup>();
		// The copy is required because exitActionMode calls selectAll(false), which clears
		// selectedPhotos before the delete task runs.
		selectedPhotosClone.addAll(this.owner.view.selectedPhotos);
		
		this.owner.view.exitActionMode();
		if (this.owner.view.actionMode != null) {
			this.owner.view.actionMode.finish();
		}
		
		this.dialog.dismiss();
		// Posted rather than run inline, so deletion starts only after this click handler returns.
		VApplication.getApp().uiHandler.post(new DeletePhotosTask(this, selectedPhotosClone));
		
	}

}
