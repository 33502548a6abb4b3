/*
 * Runs splash initialisation in the background. Then, on the main thread, it settles the
 * soft-decode setting, moves to the main screen, and starts background sync when enabled.
 * doInBackground calls initApp and installs a ShareEventListener on the application, always
 * returning 0; onPostExecute ignores that value.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.pref.PrefStore;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.SyncState;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.ShareEventListener;
import com.bririrex.app.ui.service.ServiceInitializer;

import java.io.File;

class SplashInitTask extends AsyncTask<Object, Object, Integer> {

    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    protected Integer initInBackground(Object... arg0) {
        this.activity.initApp();
        VApplication.getInstance().shareEventListener = new ShareEventListener(VApplication.getAppContext());
        return 0;
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        return initInBackground(arg0);
    }

    protected void onInitDone(Integer result) {
        Logger.debug("SplashActivity", "splash onresume init done...");
        // The stored preference, false by default, is applied first. The flag file at
        // softDecodeFlagPath can only turn decoding on, never off. For example, preference false
        // with the file present gives true.
        SdkConfig.enableSoftDecode = (Boolean) PrefStore.get("enable_soft_decoder_tagboolean", Boolean.valueOf(false));
        Logger.info("SplashActivity", "GlobalConfig.enableSoftDecode = "+ SdkConfig.enableSoftDecode);
        File soft_decoder_flag_file = new File(SdkConfig.softDecodeFlagPath);
        Logger.info("SplashActivity", "file = "+ soft_decoder_flag_file.getAbsolutePath());
        if (soft_decoder_flag_file.exists()) {
            SdkConfig.enableSoftDecode = true;
        }
        Logger.info("SplashActivity", "GlobalConfig.enableSoftDecode 2 = "+ SdkConfig.enableSoftDecode);
        // Navigation happens before the sync check, so it does not wait on service start.
        activity.goToMain();

        // Only when SyncState.enabled: ServiceInitializer.init runs before BgProcessService is
        // started.
        if(SyncState.enabled) {
            ServiceInitializer.init();
            Intent intent = new Intent(activity, BgProcessService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onInitDone(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
