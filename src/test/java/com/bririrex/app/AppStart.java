package com.bririrex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bririrex.app.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and follows it to the screen that shows after the splash. */
public final class AppStart {

    private static ActivityController<? extends Activity> main;

    /** Launches SplashActivity, waits for its init task, and returns the intent it starts next. */
    public static Intent launch() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        splash.pause().stop().destroy();
        return next;
    }

    /** Starts the app and opens the activity the splash hands on to. */
    public static Activity startMain() throws InterruptedException {
        close();
        Intent next = launch();
        main = Robolectric.buildActivity(classOf(next), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Closes the app's screens and starts it again with the same storage, as after the user left it. */
    public static Activity restart() throws InterruptedException {
        VApplication.getInstance().initialized = false;
        return startMain();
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
