/*
 * Logs the device in at its current loginLevel off the main thread after ConnectCallback's join.
 * Code 8194 is re-sent as device event 264451, any other nonzero code goes to a ResultNotifier and
 * zero to a ConnectRefresher on the main handler; connecting is cleared after login returns.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;

class ConnectRetryThread extends Thread {
    final ConnectCallback owner;

    ConnectRetryThread(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int ret = SdkContext.getInstance().deviceManager.loginAndNotify(owner.device, owner.device.loginLevel);
        if (ret != 0) {
            if (ret == 8194) {
                SdkContext.getInstance().deviceManager.notifyEvent(264451, owner.device);
            } else
                VApplication.getInstance().mainHandler.post(new ResultNotifier(this, ret));
        } else {
            VApplication.getInstance().mainHandler.post(new ConnectRefresher(this));
        }
        DeviceConnector.connecting = false;
    }
}
