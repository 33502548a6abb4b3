package com.bririrex.app.sdk.bz.d.connect;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;

class DeviceRemoveTask implements Runnable {

    final DeviceConnectManager owner;

    final Device             device;

    DeviceRemoveTask(DeviceConnectManager deviceConnectManager,
            Device device) {
        owner = deviceConnectManager;
        this.device = device;
    }

    @Override
    public void run() {
        // Removal order: store, cache refresh, logon info, cache entry, record status, then
        // listeners.
        owner.deviceStore.setLastLogin(device);
        SdkContext.getInstance().upgradeManager.refreshUpdateList();
        owner.sendLogonInfo(device);
        SdkContext.getInstance().upgradeManager.updateDeviceState(device);
        owner.syncRecordStatus(device);
        synchronized (this) {
            // Listeners hear of the removal only if the device was connected at this point.
            if (device.isConnected) {
                for (DeviceListener listener : owner.listeners) {
                    listener.onDeviceRemoved(device);
                }
            }
        }
        
    }
}
