/*
 * Posted through uiHandler by the controller's onEvent for one device event, to show the
 * recorder_can_paised_tips toast also used for a -11 result.
 */
package com.bririrex.app.ui.third.nvt;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class ShowErrorRunnable implements Runnable {

  final NvtLiveMediaController controller;

  public ShowErrorRunnable(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    ToastUtils.makeText(controller.activity, R.string.recorder_can_paised_tips,
        Toast.LENGTH_SHORT).show();
  }

}
