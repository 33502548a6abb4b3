/*
 * Forwards the snapshot's asynchronous result to the controller's uiHandler as a message with what
 * 8194 and the result as obj; nothing is sent while uiHandler is null.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Message;

import com.bririrex.app.sdk.utils.ResultCallback;

class ResultMessageSender implements ResultCallback {

  final StartRecordTask task;

  public ResultMessageSender(StartRecordTask task) {
    this.task = task;
  }

  @Override
  public void onResult(Object result) {
    if (task.controller.uiHandler != null) {
      Message message = task.controller.uiHandler.obtainMessage();
      message.what = 8194;
      message.obj = result;
      task.controller.uiHandler.sendMessage(message);
    }
  }

}
