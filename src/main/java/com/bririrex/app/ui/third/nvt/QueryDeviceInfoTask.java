/*
 * Background query started from initViews2: it fetches the device's base info, then its battery
 * status, into currentFile, and returns only the battery query's result code.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;

class QueryDeviceInfoTask extends AsyncTask<Object, Object, Integer> {

  final NvtLiveMediaController controller;

  public QueryDeviceInfoTask(NvtLiveMediaController controller) {
    this.controller = controller;
  }

  @Override
  protected Integer doInBackground(Object... params) {
    SdkContext.getInstance().deviceManager.getDeviceBaseInfo(controller.currentFile);
    return SdkContext.getInstance().deviceManager.queryBatteryStatus(controller.currentFile).code;
  }

  @Override
  protected void onPostExecute(Integer result) {
    if (result == 0) {}
  }

}
