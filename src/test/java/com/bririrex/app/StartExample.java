package com.bririrex.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app in its host, Robolectric, as the launcher does: SplashActivity runs its init task
 * and hands on to MainActivity. Prints what shows next and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** What the app's threads still post to the main looper runs in this test, not in the next one's setup. */
    @After
    public void settleApp() {
        CameraWifi.settle();
    }

    @Test
    public void splashHandsOnToMainActivity() throws Exception {
        Activity main = AppStart.startMain();
        ViewPager pager = (ViewPager) main.findViewById(com.bririrex.app.R.id.pager);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("SplashActivity -> " + main.getClass().getSimpleName() + "; tabs: " + tabs);

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(VApplication.getInstance().initialized);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, SdkContext.getInstance().config.config.useTimes);
    }
}
