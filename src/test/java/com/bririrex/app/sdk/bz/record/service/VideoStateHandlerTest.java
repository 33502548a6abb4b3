package com.bririrex.app.sdk.bz.record.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.core.BaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recording state kept from the camera's record event (131331). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class VideoStateHandlerTest {

    @Test
    public void keepsTheRecordingState() {
        Context ctx = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().eventManager = new BaseManager(ctx) {
        };
        VideoStateHandler handler = new VideoStateHandler(ctx);
        handler.init();
        // false gives RecordEvent(1), which is kept; true gives RecordEvent(2), which clears it
        SdkContext.getInstance().eventManager.notifyEvent(131331, Boolean.FALSE);
        assertEquals(1, handler.stateMap.get(328193).state);
        assertTrue(handler.hasStateForGroup(1282));
        SdkContext.getInstance().eventManager.notifyEvent(131331, Boolean.TRUE);
        assertFalse(handler.hasStateForGroup(1282));
        shadowOf(Looper.getMainLooper()).idle();
        handler.release();
        handler.removeListener(handler);
    }
}
