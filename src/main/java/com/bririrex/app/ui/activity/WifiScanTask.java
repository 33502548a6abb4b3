/*
 * Scans for Wi-Fi networks in the background and rebuilds the search screen's list. onPreExecute
 * calls prepareTask and shows a loading dialog. doInBackground calls the helper's scan with 15000.
 * onPostExecute acts only while that dialog is still showing: it handles the empty-result marker,
 * builds the list from the scan and the known devices, restores the previous selection by SSID,
 * and refreshes the view.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.util.List;

class WifiScanTask extends AsyncTask {
    final DeviceSearchActivity activity;
    LoadingDialog progressDialog = null;

    WifiScanTask(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    protected List<WifiInfo2> scanWifi(Object... params) {
        return this.activity.connectionManager.wifiHelper.scan(15000);
    }

    protected void showWifiList(List<WifiInfo2> newWifiList) {
        // If the dialog is no longer showing, the scan result is dropped and the current list
        // stays as it was.
        if (this.progressDialog.isShowing()) {
            int i;
            this.progressDialog.dismiss();
            Logger.info("DeviceSearchActivity", "wifiList size:" + newWifiList.size());
            // A single entry with the all-zero bssid is treated as "nothing found": the list is
            // cleared and the empty view is made VISIBLE (0); otherwise the empty view is GONE
            // (8).
            if (newWifiList.size() == 1 && newWifiList.get(0).bssid.equals("00:00:00:00:00:00")) {
                newWifiList.clear();
                this.activity.emptyView.setVisibility(0);
            } else {
                this.activity.emptyView.setVisibility(8);
            }
            this.activity.wifiAdapter.notifyDataSetInvalidated();
            this.activity.wifiList = this.activity.buildWifiList(newWifiList, SdkContext.getInstance().deviceManager.getDevices());
            // Selection defaults to row 0, and the loop then picks the last entry whose SSID
            // equals selectedSsid ignoring case; if rows 1 and 3 both match, the selection ends on
            // 3. With an empty list it stays 0, which the confirm listener's range check rejects.
            this.activity.selectedPosition = 0;
            for (i = 0; i < this.activity.wifiList.size(); i++) {
                if (this.activity.wifiList.get(i).ssid.equalsIgnoreCase(this.activity.selectedSsid)) {
                    this.activity.selectedPosition = i;
                }
            }
            this.activity.wifiAdapter.notifyDataSetChanged();
            this.activity.refreshView();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scanWifi(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showWifiList((List) result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.prepareTask();
        this.progressDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.device_searching_msg));
        this.progressDialog.showFor(25);
    }
}
