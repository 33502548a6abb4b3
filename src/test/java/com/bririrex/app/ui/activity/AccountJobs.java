package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.AppStart;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.account.AccountService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Common ground of the account tests: the app started as the launcher does
 * (AppStart, with its cloud-server stand-in), the drawer of MainActivity as the way in, and waiting
 * for the screens' AsyncTasks.
 */
public abstract class AccountJobs {

    /** The screens that this test opened (follow). */
    static final List<Activity> opened = new ArrayList<Activity>();

    /**
     * What the app's threads still post to the main looper runs in this test, not in the next one's setup.
     * The code screens' countdowns (a Timer that lays out its screen each second for two minutes) are run
     * out first: their last tick stops the Timer.
     */
    @After
    public void settleApp() throws Exception {
        for (Activity screen : opened) {
            try {
                Field countdown = screen.getClass().getDeclaredField("countdown");
                countdown.setAccessible(true);
                countdown.setInt(screen, 0);
            } catch (NoSuchFieldException e) {
                // no countdown on this screen
            }
        }
        opened.clear();
        CameraWifi.settle();
    }

    static final String PHONE = "13800138000";
    static final String PWD = "secret123";

    Activity main;

    @Before
    public void startApp() throws Exception {
        main = AppStart.startMain();
    }

    static AccountService account() {
        return SdkContext.getInstance().userManager;
    }

    /** A phone registered on the cloud stand-in with PWD (as registering leaves it). */
    static void registered(String phone) {
        assertEquals(0, account().sendCode(phone));
        assertEquals(0, account().register(phone, PWD, AppStart.cloud.issuedCode(phone)));
    }

    /** Registers PHONE and logs on with it, as the log-on screen does. */
    static User loggedOn() {
        registered(PHONE);
        User u = new User();
        u.phoneNo = PHONE;
        u.plainPassword = PWD;
        assertEquals(0, account().login(u));
        return account().getUser();
    }

    /** Clicks a drawer item of the main screen and opens the screen it starts. */
    Activity drawer(int item) {
        main.findViewById(item).performClick();
        return follow(main);
    }

    /** Opens the activity that `from` started last. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            opened.add(screen);
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the screens' tasks run on worker threads). */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    static boolean awaitToast(final String text) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    static boolean awaitFinish(final Activity activity) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static boolean awaitText(final Activity activity, final int id, final String text) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static CharSequence errorOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
