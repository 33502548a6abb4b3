/*
 * Sends a pair of values to the camera through setWifiChannel, packing fromValue into startIndex
 * and toValue into currentOffset of a PlaybackIndex. A progress dialog with a timeout of 12 is
 * shown first. When the call returns, onSettingFinished runs if the fragment is still visible and
 * has settings. The returned code itself is never examined.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.device.model.PlaybackIndex;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class SettingSendTask extends AsyncTask<Object, Integer, Integer> {
    final int fromValue;
    final SettingDeviceAdvancedFragment fragment;
    ProgressDialog dialog = null;
    final int toValue;

    SettingSendTask(SettingDeviceAdvancedFragment fragment, int from, int to) {
        this.fragment = fragment;
        this.fromValue = from;
        this.toValue = to;
    }

    @Override
    protected void onPreExecute() {
        this.dialog = ProgressDialog.create(this.fragment.getActivity(), this.fragment.getResources().getString(2131100087));
        this.dialog.showWithTimeout(12);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        PlaybackIndex indexValue = new PlaybackIndex();
        indexValue.startIndex = this.fromValue;
        indexValue.currentOffset = this.toValue;
        return Integer.valueOf(this.fragment.camera.setWifiChannel(this.fragment.deviceInfo, indexValue).code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (this.fragment.isVisible() && this.fragment.settings != null) {
            this.fragment.onSettingFinished();
        }
    }
}
