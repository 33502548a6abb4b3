/*
 * Runs on the main thread after a ConnectThread login returns 0, confirming the callback with
 * (true, true) only in phone mode.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.SdkConfig;

class ConnectSuccessRunnable implements Runnable {
    final ConnectThread owner;

    ConnectSuccessRunnable(ConnectThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SdkConfig.isPhoneMode()) {
            owner.dialog.onConfirm(true, true);
        }
    }
}
