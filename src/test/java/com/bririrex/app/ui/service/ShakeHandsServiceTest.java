package com.bririrex.app.ui.service;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.activity.LivePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once a camera is connected from the cameras tab, the live view starts ShakeHandsService, which
 * sends the camera its mailbox command every 3 s while the user is active in the app; a camera that
 * refuses the session is disconnected with the app's error.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeHandsServiceTest {

    private ServiceController<ShakeHandsService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        settle();
    }

    /** Connects from the cameras tab, opens the live view and runs the service it starts. */
    private Device connectedWithService() throws Exception {
        Activity main = appWithCamera();
        Intent live = connectFromTab(main);
        Robolectric.buildActivity(LivePlayerActivity.class, live).setup(); // it stays open: the user is active
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShakeHandsService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ShakeHandsService.class, started).create().startCommand(0, 1);
        return sdk().deviceManager.getCurrentDevice();
    }

    private static int mailCommands() {
        synchronized (AppStart.camera.commands) {
            return Collections.frequency(AppStart.camera.commands, "MAIL_CMD");
        }
    }

    @Test
    public void sendsMailboxCommandEveryThreeSeconds() throws Exception {
        Device cam = connectedWithService();
        int before = mailCommands();
        Thread.sleep(6500);
        assertTrue(mailCommands() - before >= 2);
        assertTrue(cam.isConnected);
    }

    @Test
    public void cameraThatLostTheSessionIsDisconnected() throws Exception {
        final Device cam = connectedWithService();
        AppStart.camera.sessions.clear(); // the camera restarted: it refuses the old session
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the service's timer thread shows the toast after the disconnect
                return !cam.isConnected && ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.link_deviceFail));
            }
        });
    }
}
