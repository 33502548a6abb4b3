/*
 * Resumes handshakes after ActivityHandler's final 259. It logs in to the activity's selected
 * device through the device manager with argument 0, then reactivates ShakeHandsService, so
 * handshakes restart only after that call returns.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.service.ShakeHandsService;

class ResumeShakeHandsRunnable implements Runnable {
    final ActivityHandler handler;

    ResumeShakeHandsRunnable(ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SdkContext.getInstance().deviceManager.loginAndNotify(handler.activity.selectedDevice, 0);
        ShakeHandsService.setActive(true);
    }
}
