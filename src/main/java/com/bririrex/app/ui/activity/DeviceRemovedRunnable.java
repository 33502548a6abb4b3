package com.bririrex.app.ui.activity;

/**
 * The shown camera's state was prepared again after a connect (DeviceRemoveTask tells the listeners
 * onDeviceRemoved): the settings screen shows it.
 */
class DeviceRemovedRunnable implements Runnable {

    final DeviceSettingActivity activity;

    DeviceRemovedRunnable(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUi();
    }
}
