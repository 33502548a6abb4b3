/*
 * Abstract base for screens tied to one device. It registers itself as a device-manager listener
 * in onCreate and removes itself in onDestroy. onDisconnected ignores any device whose uuid
 * differs, ignoring case, from the subclass's getCurrentDevice. It also ignores the event when
 * either device is null. Otherwise it runs AssociationFailedRunnable on the UI thread.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;

public abstract class DeviceAssociationActivity extends AbsActionbarActivity implements DeviceListener {
    @Override
    public void onDisconnected(final Device device) {
        if (device == null || getCurrentDevice() == null || !device.devUuid.equalsIgnoreCase(getCurrentDevice().devUuid)) {
            return;
        }

        runOnUiThread(new AssociationFailedRunnable(this, device));
    }

    @Override
    public void onDeviceRemoved(Device device) {

    }

    public abstract Device getCurrentDevice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext.getInstance().deviceManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkContext.getInstance().deviceManager.removeListener(this);
    }
}
