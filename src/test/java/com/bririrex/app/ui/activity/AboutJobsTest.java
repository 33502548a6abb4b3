package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The update check on the About screen that the drawer opens: a manual check that finds no newer package says
 * so in a one-button notice (CheckDialogRunnable), and the empty list's toggle hides itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest extends AccountJobs {

    @Test
    public void checkWithNothingNewSaysItIsTheNewestVersion() throws Exception {
        // the check that the app starts on its own has ended; the update-server stand-in has no version file
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SdkContext.getInstance().upgradeManager.checking;
            }
        }));
        main.findViewById(R.id.slideLeftAboutView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideAboutActivity.class.getName(), next.getComponent().getClassName());
        // kept to close the screen at the end: an open About screen would answer the next test's update check
        ActivityController<SlideAboutActivity> screen = Robolectric.buildActivity(SlideAboutActivity.class, next).setup();
        try {
            final SlideAboutActivity about = screen.get();
            click(about, R.id.about_check_btn);
            final String newest = about.getString(R.string.about_con_version_newest);
            assertTrue(await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ConfirmDialog2 notice = ConfirmDialog2.findByTag("general_single_button_dlg");
                    return notice != null && notice.isShowing() && shows(notice, newest);
                }
            }));
            assertEquals(0, about.fileList.size());
            click(about, R.id.about_list_toggle);
            assertEquals(View.GONE, about.findViewById(R.id.about_list_toggle).getVisibility());
        } finally {
            ConfirmDialog2.dismissAll();
            screen.pause().stop().destroy();
        }
    }

    private static boolean shows(Dialog dialog, String text) {
        return contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
