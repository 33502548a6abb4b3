/*
 * Logs the device in at its current loginLevel off the main thread when DeviceConnector finds the
 * network already usable. Code 8194 is re-sent as device event 264451 with the device, another
 * nonzero code posts ErrorToastRunnable, and zero posts ConnectSuccessRunnable to the main
 * handler.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

final class ConnectThread extends Thread {
    final Device device;
    final Context context;
    /**
     * The caller's callback, which ConnectSuccessRunnable confirms; context is read by
     * ErrorToastRunnable.
     */
    final ConfirmCallback dialog;

    ConnectThread(Device device, Context context, ConfirmCallback dialog) {
        this.device = device;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int ret = SdkContext.getInstance().deviceManager.loginAndNotify(device, device.loginLevel);
        if (ret != 0) {
            if (ret == 8194) {
                SdkContext.getInstance().deviceManager.notifyEvent(264451, device);
            } else
                VApplication.getInstance().mainHandler.post(new ErrorToastRunnable(this, ret));
        } else {
            VApplication.getInstance().mainHandler.post(new ConnectSuccessRunnable(this));
        }
        // Cleared once login returns, whichever follow-up was chosen.
        DeviceConnector.connecting = false;
    }
}
