/*
 * Asks the camera to reboot on a background thread, then on the UI thread closes the current
 * progress dialog and disconnects the device. A nonzero reboot code shows a toast and finishes the
 * activity. Code 0 opens an AccountCountdownDialog that counts down from 35 seconds. Nothing after
 * the dialog dismissal runs if the fragment is no longer visible.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class AccountCheckTask extends AsyncTask<Object, Integer, Integer> {
    final SettingDeviceAccountFragment fragment;

    AccountCheckTask(SettingDeviceAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Object... args) {
        return Integer.valueOf(this.fragment.camera.reboot(this.fragment.deviceInfo).code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        ProgressDialog.dismissCurrent();
        if (this.fragment.isVisible()) {
            this.fragment.camera.disconnectDevice(this.fragment.deviceInfo);
            if (result.intValue() != 0) {
                ToastUtils.makeText(this.fragment.getActivity(), 2131100008, 0).show();
                this.fragment.getActivity().finish();
                return;
            }
            String stringFormat = this.fragment.getString(2131099956);
            // The unformatted string is passed as well so that every tick can format it again with
            // the seconds left; only the first message is formatted here, with 35.
            AccountCountdownDialog d = new AccountCountdownDialog(this, this.fragment.getActivity(), String.format(stringFormat, new Object[]{Integer.valueOf(35)}), stringFormat);
            if (this.fragment.isVisible() && !this.fragment.getActivity().isFinishing()) {
                d.startCountdown(35);
            }
        }
    }
}
