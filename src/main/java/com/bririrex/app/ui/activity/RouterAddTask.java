package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;

/**
 * Gives the camera the router's SSID and password (DEV_ROUTER_AUTH_SET) and reports the result
 * code as event 262914.
 */
class RouterAddTask implements Runnable {
    final RouterCfgActivity activity;
    final WifiInfo2 router;

    RouterAddTask(RouterCfgActivity activity, WifiInfo2 router) {
        this.activity = activity;
        this.router = router;
    }

    @Override
    public void run() {
        int code = SdkContext.getInstance().deviceManager.setRouterAuth(activity.device, router);
        SdkContext.getInstance().deviceManager.notifyEvent(262914, Integer.valueOf(code));
    }
}
