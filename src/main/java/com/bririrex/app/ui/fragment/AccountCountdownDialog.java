/*
 * Countdown dialog shown after the reboot in AccountCheckTask. Each tick rewrites the message from
 * countdownFormat with the seconds left. At zero it dismisses itself, posts event 262913 for the
 * device and finishes the activity. If the fragment is hidden at any tick, it only dismisses.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;

import com.bririrex.app.ui.widget.dialog.CountdownDialog;

class AccountCountdownDialog extends CountdownDialog {
    final AccountCheckTask task;
    final String countdownFormat;

    AccountCountdownDialog(AccountCheckTask accountCheckTask, Context context, String initMsg, String countdownFormat) {
        super(context, initMsg);
        this.task = accountCheckTask;
        this.countdownFormat = countdownFormat;
    }

    @Override
    public void onTick(int timeLeft) {
        if (!this.task.fragment.isVisible()) {
            dismissCountdown();
        } else if (timeLeft > 0) {
            updateMessage(String.format(this.countdownFormat, new Object[]{Integer.valueOf(timeLeft)}));
        } else {
            dismissCountdown();
            this.task.fragment.camera.notifyEvent(262913, this.task.fragment.deviceInfo);
            this.task.fragment.getActivity().finish();
        }
    }
}
