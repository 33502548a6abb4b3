/*
 * Click handler tied to one Device in a selection dialog. It dismisses the dialog, stores that
 * device as the activity's selectedDevice, and only then calls connectDevice, so the chosen device
 * is in place for the connect.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class SelectDeviceClickListener implements View.OnClickListener {
    final SlideAboutActivity activity;
    final ConfirmDialog2 dialog;
    final Device device;

    SelectDeviceClickListener(SlideAboutActivity activity, ConfirmDialog2 confirmDlg, Device device) {
        this.activity = activity;
        this.dialog = confirmDlg;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.selectedDevice = device;
        activity.connectDevice();
    }
}
