package com.bririrex.app.sdk;

import android.content.Context;
import android.os.Handler;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.wifi.WifiController;

/**
 * Process-wide registry of the SDK: the app context, the main handler, the version, and one field
 * per manager, built and started by startSdk.
 */
public class SdkContext {

    private static final SdkContext instance = new SdkContext();

    public Context appContext;
    public Handler handler;
    public String versionName;
    public String appVersion;

    public WifiController wifiController;

    public static SdkContext getInstance() {
        return instance;
    }

    /** Called before the splash screen shows: the SDK gets the app context at once. */
    public void initialize() {
        appContext = VApplication.getAppContext();
    }

    /** Builds the managers in the order their constructors read each other, then starts them. */
    public synchronized void startSdk() {
        appVersion = versionName;
        wifiController = new WifiController(appContext);
        wifiController.init();
    }
}
