/*
 * Confirm handler of the record dialog: it sends the record command with 1 if currentFile is not
 * recording at the moment of the click, or 0 if it is, then closes the dialog.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class RecordConfirmListener implements View.OnClickListener {

  private final ConfirmDialog2 dialog;
  final NvtLiveMediaController controller;

  public RecordConfirmListener(NvtLiveMediaController controller, ConfirmDialog2 dialog) {
    this.controller = controller;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    controller.applySetting(13, 0, controller.currentFile.recordInfo.recording ? 0 : 1);
    dialog.dismiss();
  }

}
