package com.bririrex.app.ui.activity;

/**
 * The shown camera was removed: leaves its settings screen.
 */
class DeviceRemovedRunnable implements Runnable {

    final DeviceSettingActivity activity;

    DeviceRemovedRunnable(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
