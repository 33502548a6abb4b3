/*
 * Takes a snapshot from the device in the background while the preview is stopped; the fullscreen
 * button stays disabled from onPreExecute until onPostExecute.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ToastUtils;

class StartRecordTask extends AsyncTask<Object, Object, CommandResult> {

  final NvtLiveMediaController controller;

  public StartRecordTask(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  protected CommandResult doInBackground(Object... params) {
    // The preview restarts only if the activity is resumed and not finishing, and the cast needs
    // the activity to be an AbsActionbarActivity.
    controller.player.stop();
    CommandResult result =
        SdkContext.getInstance().controlApi.snapshot(controller.currentFile,
            new ResultMessageSender(this));
    if (((AbsActionbarActivity) controller.activity).isResumed()
        && !controller.activity.isFinishing()) {
      controller.playMedia(controller.mediaUrl, controller.getStreamType());
    }
    return result;
  }

  @Override
  protected void onPreExecute() {
    controller.fullscreenButton.setEnabled(false);
  }

  @Override
  protected void onPostExecute(CommandResult result) {
    // A null result shows nothing; -11 gets the paused message, and any other nonzero code gets
    // the snapshot failure message.
    if (result != null && result.code != 0) {
      int res =
          (result.code == -11 ? R.string.recorder_can_paised_tips
              : R.string.recorder_screenshot_fail);
      ToastUtils.makeText(controller.activity, controller.activity.getString(res),
          Toast.LENGTH_SHORT).show();
    }
    controller.fullscreenButton.setEnabled(true);
  }

}
