/*
 * Posted through uiHandler by the controller's onEvent after playback restarts and the record
 * status is resynced, to show the recorder_has_marked_default_toast_text1 toast.
 */
package com.bririrex.app.ui.third.nvt;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class ShowNoticeRunnable implements Runnable {

  final NvtLiveMediaController controller;

  public ShowNoticeRunnable(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    ToastUtils.makeText(controller.activity, R.string.recorder_has_marked_default_toast_text1,
        Toast.LENGTH_SHORT).show();
  }

}
