/*
 * Re-queries the battery status into currentFile in the background, started by updateStatusIcon
 * for status 4; the result code is ignored and the task always returns true.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;

class SyncDeviceTask extends AsyncTask<Object, Object, Boolean> {

  final NvtLiveMediaController controller;

  public SyncDeviceTask(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  protected Boolean doInBackground(Object... params) {
    SdkContext.getInstance().deviceManager.queryBatteryStatus(controller.currentFile);
    return true;
  }
}
