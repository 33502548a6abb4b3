package com.bririrex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.ui.ShareEventListener;

/**
 * The application: keeps the one instance, the main-thread handler (read under several names), the
 * activity on top and whether the app has been initialized by SplashActivity.
 */
public class VApplication extends Application {

    private static VApplication instance;

    public volatile boolean initialized = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler handler = mainHandler, uiHandler = mainHandler, mainThreadHandler = mainHandler;
    public Activity currentActivity;
    public ShareEventListener shareEventListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VApplication getInstance() {
        return instance;
    }

    public static VApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
