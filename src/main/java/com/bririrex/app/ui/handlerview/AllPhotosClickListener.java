/*
 * Handles the delete item of the bottom dialog during selection mode. With nothing selected it
 * shows a toast; otherwise it opens a two-button warning confirmation whose confirm button is
 * handled by DialogConfirmListener.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

class AllPhotosClickListener implements View.OnClickListener {
	/**
	 * The grid view whose selection and context are read; DialogConfirmListener reaches it through
	 * this field.
	 */
	final AlbumPhotosModeView	view;

	
	AllPhotosClickListener(final AlbumPhotosModeView view) {
		this.view = view;
	}


	@Override
	public void onClick(View v) {
		if(view.selectedPhotos.isEmpty()){
			ToastUtils.makeText(view.context, R.string.album_select_file_toast, Toast.LENGTH_SHORT).show();
		}else{
			ConfirmDialog2 confirmDlg = new ConfirmDialog2(view.context, "network_switch_confirm_dlg");
			confirmDlg.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
			confirmDlg.setMessage(view.context.getString(R.string.album_file_delete_dialog_content));
			confirmDlg.setConfirmListener(new DialogConfirmListener(this, confirmDlg));
			confirmDlg.warningStyle = true;
			confirmDlg.show();
		}
	}
		
}
