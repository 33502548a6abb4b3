package com.bririrex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.update.NetConfig;
import com.bririrex.app.sdk.update.UpdateUrls;
import com.bririrex.app.ui.activity.SplashActivity;
import com.bririrex.stub.camera.CameraStandIn;
import com.bririrex.stub.cloud.CloudServer;
import com.bririrex.stub.update.UpdateServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and follows it to the screen that shows after the splash. Each
 * start gets a new cloud-server and camera stand-in on 127.0.0.1, and the app's settings point at them.
 */
public final class AppStart {

    private static ActivityController<? extends Activity> main;
    public static CloudServer cloud;
    public static CameraStandIn camera;
    /** the update-server stand-in; a test puts the files it serves in updates.root */
    public static UpdateServer updates;

    /** Launches SplashActivity, waits for its init task, and returns the intent it starts next. */
    public static Intent launch() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        splash.pause().stop().destroy();
        return next;
    }

    /** Starts the app and opens the activity the splash hands on to. */
    public static Activity startMain() throws Exception {
        if (cloud != null) cloud.stop();
        if (camera != null) camera.stop();
        cloud = CloudServer.start(0);
        camera = new CameraStandIn();
        NetConfig.cameraStandIn = camera.start();
        if (updates != null) updates.stop();
        updates = UpdateServer.start(Files.createTempDirectory("updates").toFile(), 0);
        // the phone's card: 8 GB, 4 GB of it free
        ShadowStatFs.registerStats(SdkConfig.statPath, 2097152, 1048576, 1048576);
        return open();
    }

    /** Closes the app's screens and starts it again with the same storage and stand-ins. */
    public static Activity restart() throws Exception {
        VApplication.getInstance().initialized = false;
        return open();
    }

    private static Activity open() throws Exception {
        close();
        ApiUrls.use(cloud.url(), cloud.url() + "/files");
        UpdateUrls.use(updates.url());
        Intent next = launch();
        main = Robolectric.buildActivity(classOf(next), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The controller of the main screen of the last start. */
    public static ActivityController<? extends Activity> mainController() {
        return main;
    }

    /** Finishes the main screen of the last start, if it is still open. */
    private static void close() {
        if (main != null && !main.get().isFinishing()) {
            main.get().finish();
            main.pause().stop().destroy();
        }
        main = null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
