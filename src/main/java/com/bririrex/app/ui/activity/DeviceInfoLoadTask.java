/*
 * Loads a connected device's info items and shows them in the info activity. onPreExecute shows
 * the loading state only for a connected device. doInBackground replaces the activity's items list
 * and asks the manager to refresh the device info. onPostExecute sizes the list to fit every row,
 * binds the adapter, shows or hides the phone-binding row, and writes the uptime.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.DeviceInfoItem;
import com.bririrex.app.sdk.utils.DateFormatter;

class DeviceInfoLoadTask extends AsyncTask {
    final DeviceInfoActivity activity;

    DeviceInfoLoadTask(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    protected Void loadDeviceInfo(Object... params) {
        // For a disconnected device the items list is not replaced, so the post step shows
        // whatever list was already there, or nothing if it is null or empty.
        if (this.activity.device.isConnected) {
            this.activity.items = this.activity.manager.getDeviceInfoItems(this.activity.device);
            this.activity.manager.refreshDeviceInfo(this.activity.device);
        }
        return null;
    }

    protected void showDeviceInfo(Void result) {
        if (this.activity.items != null && this.activity.items.size() > 0) {
            ViewGroup.LayoutParams p = this.activity.infoList.getLayoutParams();
            // The height fits every row without scrolling: the row height times (items + 1), plus
            // (items + 7) pixels. For example, 48 px rows and 3 items give 48 * 4 + 10 = 202.
            p.height = (this.activity.getResources().getDimensionPixelSize(R.dimen.device_info_item_height) * (this.activity.items.size() + 1)) + (this.activity.items.size() + 7);
            this.activity.infoList.setLayoutParams(p);
            DeviceInfoItem uptime = this.activity.items.get(0);
            this.activity.infoList.setAdapter(this.activity.infoAdapter);
            this.activity.infoAdapter.notifyDataSetChanged();
            // Compares the first item's id with the logged-on phone's IMEI; on a match the
            // phone-binding row and value are hidden, otherwise both are shown.
            if (uptime.id.equals(this.activity.device.logonInfo.phoneImei)) {
                this.activity.phoneBindRow.setVisibility(View.GONE);
                this.activity.phoneBindValue.setVisibility(View.GONE);
            } else {
                this.activity.phoneBindRow.setVisibility(View.VISIBLE);
                this.activity.phoneBindValue.setVisibility(View.VISIBLE);
            }
        }
        if (this.activity.device.isConnected) {
            // runTime is in seconds. Casting it to long before multiplying by 1000 keeps the
            // millisecond value from overflowing int.
            this.activity.uptimeText.setText(DateFormatter.formatTime(((long) this.activity.device.runTime) * 1000));
        } else {
            this.activity.uptimeText.setText(this.activity.getString(R.string.common_empty_hyphen));
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDeviceInfo(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDeviceInfo((Void) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.activity.device.isConnected) {
            this.activity.statusText.setText(this.activity.getConnectingText());
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
