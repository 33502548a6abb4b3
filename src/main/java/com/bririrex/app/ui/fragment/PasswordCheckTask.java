/*
 * Queries a device's login level off the main thread on behalf of DownloadCallback. Back on the
 * main thread, it decides from the level and the elapsed time whether to open the password screen.
 * onPreExecute stamps the start time, doInBackground runs the query, and onPostExecute stamps the
 * end, decides, and resets both times to -1.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.bririrex.app.ui.activity.PwdInputActivity;

class PasswordCheckTask extends AsyncTask<Object, Void, Integer> {
    long endTime;
    long startTime;
    final DownloadCallback callback;

    PasswordCheckTask(DownloadCallback callback) {
        super();
        this.callback = callback;
    }

    protected Integer checkPassword(Object ... params) {
        return callback.fragment.wifiModule.wifiHelper.queryLoginLevel(callback.device.ssid);
    }

    protected void handlePasswordResult(Integer result) {
        endTime = System.currentTimeMillis();
        // Opens the password screen only if the check answered within two seconds
        if (endTime - startTime <= 2000 && 3 == result.intValue()) {
            Intent intent = new Intent(callback.fragment.getActivity(), PwdInputActivity.class);
            intent.putExtra("extra_uuid", callback.device.devUuid);
            intent.putExtra("extra_bssid", callback.device.bssid);
            intent.putExtra("key_into_view", 2);
            intent.setFlags(536870912);
            callback.fragment.startActivity(intent);
        }

        // Both times go back to -1 after each result. onPreExecute stamps them again before the
        // next run.
        startTime = -1;
        endTime = -1;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return checkPassword(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handlePasswordResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Both fields are cleared before the start is stamped, so no end time from an earlier run
        // remains.
        startTime = -1;
        endTime = -1;
        startTime = System.currentTimeMillis();
    }
}
