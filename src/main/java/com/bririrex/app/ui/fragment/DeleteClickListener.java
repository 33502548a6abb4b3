/*
 * Carries out a confirmed camera deletion. It closes the dialog and removes the saved Wi-Fi
 * network found by the device's BSSID. It then drops the device from the fragment's list, from the
 * store's in-memory list and from the persistent store by BSSID.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DeleteClickListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final CamerasFragment fragment;
    final Device device;
    DeleteClickListener(CamerasFragment fragment, ConfirmDialog2 dialog, Device device) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.fragment.wifiModule.removeNetwork(this.fragment.wifiModule.getNetworkIdByBssid(this.device.bssid));
        // The adapter is told both before and after the removals, because getCount and getView
        // read fragment.devices directly.
        this.fragment.adapter.notifyDataSetInvalidated();
        this.fragment.devices.remove(this.device);
        this.fragment.deviceStore.getDevices().remove(this.device);
        this.fragment.deviceStore.deviceStore.deleteByBssid(this.device.bssid);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
