/*
 * Posted through uiHandler by the controller's onEvent after playback restarts, to show the
 * screenshot timeout toast; this event does not resync the record status.
 */
package com.bririrex.app.ui.third.nvt;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class ShowWarningRunnable implements Runnable {

  final NvtLiveMediaController controller;

  public ShowWarningRunnable(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    ToastUtils.makeText(controller.activity, R.string.recorder_screenshot_timeout, Toast.LENGTH_SHORT)
        .show();
  }

}
