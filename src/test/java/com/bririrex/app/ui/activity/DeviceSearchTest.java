/*
 * Walks the add-camera flow from the cameras tab's menu to the search screen, with a simulated
 * Wi-Fi scan that finds the home network and the camera's hotspot. The helpers run in a fixed
 * order: searchScreen waits until both scanned networks are listed, chooseCamera picks the
 * camera's row and submits a password, and joinAndWait lets the phone join once the app has
 * written a Wi-Fi profile, then returns the next screen the search started, or null. The tests
 * cover a successful add, a password that is too short, a camera of an unexpected model, a
 * router-type camera that goes on to router setup, and the tab reconnecting by itself to the last
 * camera.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera from the cameras tab: the add menu opens DeviceSearchActivity, the Wi-Fi scan
 * lists the camera's hotspot, its password is typed and the app joins, checks and registers the
 * camera; a camera of another model is refused; a router camera goes on to router setup; the
 * tab connects again by itself to the last camera when it is in range.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {

    /**
     * Runs the CameraWifi cleanup after each test, so scan results, profiles and camera settings
     * set up here are not left for the next test.
     */
    @After
    public void tearDown() {
        settle();
    }

    /** From the cameras tab's add menu to the search screen, with the scan's hotspots listed. */
    static DeviceSearchActivity searchScreen(Activity main) throws Exception {
        camerasTab(main);
        shadowOf(main).clickMenuItem(R.id.action_add_camera);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSearchActivity.class.getName(), intent.getComponent().getClassName());
        final DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class, intent).setup().get();
        // The scan results are set only after the screen is up; waiting for two adapter entries
        // shows that both networks reached the list.
        scanFinds(HOME_SSID, HOME_BSSID, CAM_SSID, CAM_BSSID);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.wifiAdapter.getCount() == 2;
            }
        });
        return search;
    }

    /** Picks the camera's hotspot, types the password and confirms. */
    static void chooseCamera(DeviceSearchActivity search, String password) {
        ListView list = (ListView) search.findViewById(R.id.device_search_list);
        // The list's order need not match the scan's, so the camera's row is found by its SSID:
        // position 0 if the first entry is the camera, otherwise 1.
        int pos = search.wifiList.get(0).ssid.equals(CAM_SSID) ? 0 : 1;
        // The click is given a null view and only the position and id, so it reaches the list's
        // item listener with no row laid out.
        list.performItemClick(null, pos, pos);
        ((EditText) search.findViewById(R.id.device_search_password)).setText(password);
        search.findViewById(R.id.device_search_confirm).performClick();
    }

    /** The phone joins the hotspot once the app has written its Wi-Fi profile; waits for the task's answer. */
    static Intent joinAndWait(final DeviceSearchActivity search) throws Exception {
        // Joining is only simulated once the app has written at least one configured network for
        // the phone to join.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wifiManager().getConfiguredNetworks().size() > 0;
            }
        });
        onCamera();
        // isAddingCamera turns false when the screen's add task has answered, whether it succeeded
        // or refused.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !search.isAddingCamera;
            }
        });
        // the task hands its result to the main thread, which may start the next screen
        for (int i = 0; i < 40 && shadowOf(search).peekNextStartedActivity() == null; i++) {
            // Polls at most 40 times with a 50 ms sleep each, about 2 seconds, idling the main
            // looper so that a result the task posted can start its screen.
            Thread.sleep(50);
            idle();
        }
        // Gives null when no screen was started; the refused-model test relies on this.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void addsCameraFoundInScan() throws Exception {
        Activity main = AppStart.startMain();
        // The phone starts out on the home network before the search begins.
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20");
        DeviceSearchActivity search = searchScreen(main);
        chooseCamera(search, "12345678");
        Intent next = joinAndWait(search);

        // A successful add shows the success toast, closes the search screen and opens the live
        // player for the camera's uuid.
        assertEquals(search.getString(R.string.wifi_create_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppStart.camera.devUuid, next.getStringExtra("extra_uuid"));
        // The saved device is looked up by the camera's bssid and keeps the hotspot name and the
        // password that was typed.
        Device saved = sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID);
        assertEquals(CAM_SSID, saved.ssid);
        assertEquals("12345678", saved.wifiPwd);
        backTo(main);
        // Back on the main screen, the cameras tab now lists exactly one camera.
        assertEquals(1, camerasTab(main).getAdapter().getCount());
    }

    @Test
    public void shortPasswordIsRefused() throws Exception {
        Activity main = AppStart.startMain();
        DeviceSearchActivity search = searchScreen(main);
        // Seven characters, one fewer than the 8 that the error message asks for.
        chooseCamera(search, "1234567");
        EditText pwd = (EditText) search.findViewById(R.id.device_search_password);
        assertEquals("The password needs at least 8 characters.", String.valueOf(pwd.getError()));
        // The refusal happens before any add starts, so no add is running and no Wi-Fi profile was
        // written.
        assertTrue(!search.isAddingCamera);
        assertEquals(0, wifiManager().getConfiguredNetworks().size());
    }

    @Test
    public void cameraOfAnotherModelIsRefused() throws Exception {
        Activity main = AppStart.startMain();
        // The camera reports a model value the app does not accept, so the add must be refused.
        AppStart.camera.camModel = "Other";
        DeviceSearchActivity search = searchScreen(main);
        chooseCamera(search, "12345678");
        assertNull(joinAndWait(search));
        // The refusal is shown in the single-button dialog found by its tag, and no device is
        // saved for the camera's bssid.
        ConfirmDialog2 dlg = ConfirmDialog2.findByTag("jili_single_button_dlg");
        assertNotNull(dlg);
        assertTrue(dlg.isShowing());
        assertNull(sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID));
    }

    @Test
    public void routerCameraGoesOnToJoinHomeRouter() throws Exception {
        Activity main = AppStart.startMain();
        // Device type 2, with router authorization not yet valid, sends the flow on to router
        // setup instead of the live player.
        AppStart.camera.devType = 2;
        AppStart.camera.isRouterAuthVaild = false;
        DeviceSearchActivity search = searchScreen(main);
        chooseCamera(search, "12345678");
        Intent next = joinAndWait(search);
        assertEquals(RouterCfgActivity.class.getName(), next.getComponent().getClassName());

        final RouterCfgActivity router = Robolectric.buildActivity(RouterCfgActivity.class, next).setup().get();
        idle();
        // The router screen opens with the home network's SSID already filled in.
        assertEquals(HOME_SSID, ((EditText) router.findViewById(R.id.ssid_name_input)).getText().toString());
        ((EditText) router.findViewById(R.id.pwd_input_input)).setText("homepass1");
        router.findViewById(R.id.pwd_input_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return router.isFinishing();
            }
        });
        assertEquals(router.getString(R.string.connect_device_success), ShadowToast.getTextOfLatestToast());
        // The camera keeps the router settings it received under DEV_ROUTER_AUTH_SET, with the
        // home SSID, and now reports its router authorization as valid.
        assertEquals(HOME_SSID, AppStart.camera.stored.get("DEV_ROUTER_AUTH_SET").optString("ssid"));
        assertTrue(AppStart.camera.isRouterAuthVaild);
    }

    @Test
    public void lastCameraInRangeIsConnectedAgainFromTheTab() throws Exception {
        final Activity main = AppStart.startMain();
        AppStart.camera.model = "DDPai X720"; // cameras the tab reconnects by itself
        DeviceSearchActivity search = searchScreen(main);
        chooseCamera(search, "12345678");
        // The first add must open the live player before the tab has a last camera it can
        // reconnect to.
        assertEquals(LivePlayerActivity.class.getName(), joinAndWait(search).getComponent().getClassName());
        backTo(main); // the user comes back to the cameras tab, still in the camera's range
        // Right after returning to the tab no screen has started yet; the reconnection comes
        // later, so it is polled for.
        assertNull(shadowOf(main).getNextStartedActivity());
        // A one-element array lets the anonymous Callable pass out the intent it finds.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(LivePlayerActivity.class.getName(), next[0].getComponent().getClassName());
        // The reconnected player is opened for the same camera, identified by its bssid.
        assertEquals(CAM_BSSID, next[0].getStringExtra("extra_bssid"));
    }
}
