package com.bririrex.app.sdk.startup;

import android.app.Activity;

import com.bririrex.app.sdk.SdkConfig;

import java.io.File;

/** Start-up work of the splash screen: makes the app's folders on the phone's storage. */
public class AppStarter {
    public static void start(Activity activity) {
        String[] dirs = {SdkConfig.imageDir, SdkConfig.videoDir, SdkConfig.thumbDir, SdkConfig.cacheDir,
                SdkConfig.coverDir, SdkConfig.deviceCoverDir, SdkConfig.userImageDir};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
