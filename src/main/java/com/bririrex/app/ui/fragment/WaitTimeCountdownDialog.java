/*
 * Countdown used while the SD card formats. Each tick writes the seconds left, through
 * waitTimeFormat, into the fragment's progressDialog field rather than into this object. A tick
 * does nothing while that field is null.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;

import com.bririrex.app.ui.widget.dialog.CountdownDialog;

class WaitTimeCountdownDialog extends CountdownDialog {
    final WaitTimeLoadTask task;

    WaitTimeCountdownDialog(WaitTimeLoadTask waitTimeLoadTask, Context context, String initMsg) {
        super(context, initMsg);
        this.task = waitTimeLoadTask;
    }

    @Override
    public void onTick(int i) {
        if (this.task.fragment.progressDialog != null) {
            this.task.fragment.progressDialog.updateMessage(String.format(this.task.fragment.waitTimeFormat, new Object[]{Integer.valueOf(i)}));
        }
    }
}
