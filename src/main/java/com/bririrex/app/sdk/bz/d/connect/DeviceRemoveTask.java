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
        // After a connect, in order: the camera stored as the last login, the update list refreshed,
        // the logon info sent, the camera's update state, its record status, then the listeners.
        owner.deviceStore.setLastLogin(device);
        SdkContext.getInstance().upgradeManager.refreshUpdateList();
        owner.sendLogonInfo(device);
        SdkContext.getInstance().upgradeManager.updateDeviceState(device);
        owner.syncRecordStatus(device);
        synchronized (this) {
            // Listeners hear of it (onDeviceRemoved) only if the device is still connected here.
            if (device.isConnected) {
                for (DeviceListener listener : owner.listeners) {
                    listener.onDeviceRemoved(device);
                }
            }
        }
        
    }
}
