package com.bririrex.app.sdk.bz.record.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.AppStart;
import com.bririrex.app.sdk.SdkContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recording state kept from the camera's record event (131331), and the toast the app shows for it. */
@RunWith(RobolectricTestRunner.class)
public class VideoStateHandlerTest {

    /** What the app's threads still post to the main looper runs in this test, not in the next one's setup. */
    @After
    public void settleApp() {
        CameraWifi.settle();
    }

    @Test
    public void keepsTheRecordingStateAndTellsTheUser() throws Exception {
        AppStart.startMain();
        SdkContext sdk = SdkContext.getInstance();
        // false gives RecordEvent(1), which is kept; true gives RecordEvent(2), which clears it
        sdk.eventManager.notifyEvent(131331, Boolean.FALSE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.stateHandler.hasStateForGroup(1282));
        assertEquals(sdk.appContext.getString(2131100062), ShadowToast.getTextOfLatestToast());
        sdk.eventManager.notifyEvent(131331, Boolean.TRUE);
        assertFalse(sdk.stateHandler.hasStateForGroup(1282));
    }
}
