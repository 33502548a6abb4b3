/*
 * Reports a failed device association by showing a toast whose message has the device's display
 * name inserted through MessageFormat, then finishes the association activity.
 */
package com.bririrex.app.ui.activity;

import java.text.MessageFormat;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.util.ToastUtils;

class AssociationFailedRunnable implements Runnable {
    final DeviceAssociationActivity activity;
    final Device device;

    AssociationFailedRunnable(DeviceAssociationActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        ToastUtils.makeText(this.activity.getBaseContext(), MessageFormat.format(this.activity.getString(R.string.wifi_hotspot_password_network_failure), new Object[]{this.device.getDisplayName()}), 1).show();
        this.activity.finish();
    }
}
