/*
 * Click handler that closes the ConfirmDialog2 it was built with, so any view wired to it
 * dismisses that dialog when tapped.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

/**
 * 摄像机->点击弹框隐藏弹框
 *
 */
class CamerasDismissListener implements View.OnClickListener {
	
	final CamerasFragment camerasFragment;

	final ConfirmDialog2 dialog;

	CamerasDismissListener(final CamerasFragment camerasFragment, final ConfirmDialog2 dialog) {
		this.camerasFragment = camerasFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

}
