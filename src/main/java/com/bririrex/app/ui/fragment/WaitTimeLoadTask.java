/*
 * Formats the camera's SD card while the format button is disabled and reads the wait time the
 * device returns. On success it shows a countdown of that many seconds; on failure it shows a
 * toast. The button is re-enabled only if the fragment is still visible.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.ui.util.ToastUtils;

class WaitTimeLoadTask extends AsyncTask<Object, Integer, Integer> {
    final SettingDeviceAdvancedFragment fragment;

    WaitTimeLoadTask(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        this.fragment.formatButton.setEnabled(false);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        CommandResult r = this.fragment.camera.formatSdcard(this.fragment.deviceInfo);
        // waittime is read whatever the code is; optInt gives 0 when the key is absent.
        this.fragment.deviceInfo.waitTime = ((JsonCommandResult) r).json.optInt("waittime");
        return Integer.valueOf(r.code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (this.fragment.isVisible()) {
            if (result.intValue() == 0) {
                // The dialog is stored in progressDialog before startCountdown, because each tick
                // looks it up through that field.
                this.fragment.progressDialog = new WaitTimeCountdownDialog(this, this.fragment.getActivity(), String.format(this.fragment.waitTimeFormat, new Object[]{Integer.valueOf(this.fragment.deviceInfo.waitTime)}));
                this.fragment.progressDialog.startCountdown(this.fragment.deviceInfo.waitTime);
            } else {
                ToastUtils.makeText(this.fragment.getActivity(), this.fragment.getString(2131100006), 0).show();
            }
            this.fragment.formatButton.setEnabled(true);
        }
    }
}
