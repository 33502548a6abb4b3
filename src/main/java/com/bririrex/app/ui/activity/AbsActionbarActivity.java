/*
 * Base activity that ties screens to the SDK wifi layer and to app start-up. If the application is
 * not yet initialized, onCreate starts SplashActivity, but creation of this activity still
 * continues. Non-splash screens cache the SDK wifi controller and its connector. onResume asks the
 * connector to reconnect and refreshes the hotspot watcher unless TaskExecutor reports this
 * activity busy, and onStop restores the connector and refreshes again. For subclasses that set
 * orientationLocked while system auto-rotate was off, onResume turns the system rotation setting
 * on and onPause turns it back off.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;

public abstract class AbsActionbarActivity extends ActionBarActivity{
	protected WifiController sdkInstance;
    protected WifiConnector sdkPlayback;
    /**
     * Set to this in onCreate; before that, getAppContext falls back to the application context.
     */
    private Context appContext;
    /**
     * Snapshot of the system auto-rotate setting taken in onCreate; false means the user had
     * rotation off when this screen was created.
     */
    private boolean autoRotateEnabled = true;
    /**
     * Subclasses set this to true, as the image pager and player activities do, to opt into the
     * rotation toggling in onResume and onPause.
     */
    protected boolean orientationLocked = false;
    /**
     * Cleared when onCreate had to redirect to the splash screen.
     */
    protected boolean splashShown = true;
    private boolean resumed = false;

    /**
     * Lets each subclass decide whether onResume may call reconnectPending on the connector.
     */
    protected abstract boolean isSdkResumable();
    
    public void onSettingsChanged() {}
    
    public void onLanguageChanged() {}
    
    public boolean isActivityResumed() {
    	return this.resumed;
    }
    
    public final Context getAppContext() {
    	return appContext == null ? VApplication.getContext() : appContext;
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (SdkContext.getInstance().config != null) {
			Logger.log("AbsActionbarActivity", "update language:"+ SdkConfig.language);
			SdkContext.getInstance().config.syncSystemLocale();
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Logger.log("AbsActionbarActivity", "onCreate");
    	appContext = this;
    	VApplication application = VApplication.getInstance();
    	// The redirect is issued before super.onCreate, and the method does not return, so this
    	// activity finishes its own setup as well.
    	if(!application.initialized && !(this instanceof SplashActivity)){
        	Intent intent = new Intent(this,SplashActivity.class);     
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          
            startActivity(intent);
            splashShown = false;
        }
    	super.onCreate(savedInstanceState);
    	// SplashActivity skips the SDK lookup, leaving sdkInstance and sdkPlayback null there; the
    	// null checks in onResume and onStop cover that case.
    	if (!(this instanceof SplashActivity)) {
			sdkInstance = SdkContext.getInstance().wifiController;
			sdkPlayback = sdkInstance.connector;
		}
    	// A missing setting reads as 0 and is treated as auto-rotate off.
    	if (Settings.System.getInt(getContentResolver(), 
    			Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
    		autoRotateEnabled = false;
    	} else {
    		autoRotateEnabled = true;
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so it never reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
    	Logger.log("AbsActionbarActivity", "onPause");
		 super.onPause();
		 // Writes 0 to undo the 1 written in onResume, putting back the off state seen at
		 // creation.
		 if (!autoRotateEnabled && orientationLocked) {
			 Settings.System.putInt(getContentResolver(),
					 Settings.System.ACCELEROMETER_ROTATION, 0);
		 }
    }
    
    @Override
    protected void onResume() {
        Logger.log("AbsActionbarActivity", "onResume");
        resumed = true;
        super.onResume();
        VApplication.getInstance().currentActivity = this;
        // While TaskExecutor reports this activity busy, all resume work is skipped, including the
        // rotation change below.
        if(!TaskExecutor.isBusy(this)) {
	        if (!(this instanceof SplashActivity)) {
	        	if (isSdkResumable() && sdkPlayback != null)
					sdkPlayback.reconnectPending();
	        	if (sdkInstance != null)
	        		sdkInstance.hotspotWatcher.refresh();
	        }
			if (!autoRotateEnabled && orientationLocked) {//没有自动旋屏，且锁定屏幕方向时置旋屏
				Settings.System.putInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 1);
			}
        }
    }
	
	@Override
	protected void onStop() {
		Logger.log("AbsActionbarActivity", "onStop");
		// Cleared in onStop rather than onPause, so isActivityResumed stays true while the screen
		// is paused but still visible.
		resumed = false;
		super.onStop();
		if (sdkPlayback != null) {
			sdkPlayback.restoreIfNeeded();
		}
		if (sdkInstance != null)
			sdkInstance.hotspotWatcher.refresh();
	}

}
