/*
 * Robolectric tests of the cameras tab, run against the app's camera object that records the
 * commands it gets. appWithCamera starts the app with one saved camera, and camerasTab returns the
 * tab's list. Helpers such as scanFinds, onCamera and connectFromTab then stand in for Android's
 * Wi-Fi events. Since connecting and logging in run in the background, tests poll with waitFor for
 * a toast, a profile or a started activity, and then check the SDK's device manager and store.
 * Tests that change global state put it back in finally, and every test ends with settle().
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.PhoneWifiManager;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cameras tab of MainActivity (tab 1): the list of known cameras with their online state,
 * connecting to one and logging in (and a camera that refuses the password), the Wi-Fi password typed
 * again, deleting one, its cover picture, the share icon, and the phone's own
 * Wi-Fi given back when the app leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class CamerasTabTest {

    @After
    public void tearDown() {
        // Runs after every test, so settle() happens even when an assertion fails.
        settle();
    }

    @Test
    public void listShowsCamerasOnlineWhenInScan() throws Exception {
        Activity main = appWithCamera();
        ListView list = camerasTab(main);
        // The saved camera is the list's only row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(CAM_SSID, ((TextView) row(list, 0).findViewById(R.id.camera_item_name)).getText().toString());
        // A camera that no scan has seen shows as offline.
        assertEquals(R.drawable.device_online_no, drawableOf((ImageView) row(list, 0).findViewById(R.id.camera_item_status)));

        // Once a scan finds the camera's SSID and BSSID next to the home network, the same row
        // turns online.
        scanFinds(HOME_SSID, HOME_BSSID, CAM_SSID, CAM_BSSID);
        assertEquals(R.drawable.device_online_yes, drawableOf((ImageView) row(list, 0).findViewById(R.id.camera_item_status)));
    }

    @Test
    public void connectsToKnownCameraAndLogsIn() throws Exception {
        Activity main = appWithCamera();
        // Returns the Intent that the tab starts after connecting and logging in.
        Intent next = connectFromTab(main);
        assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player is told which camera to use by its BSSID.
        assertEquals(CAM_BSSID, next.getStringExtra("extra_bssid"));
        Device cam = sdk().deviceManager.getCurrentDevice();
        assertTrue(cam.isConnected);
        assertEquals(AppStart.camera.devUuid, cam.devUuid);
        // containsAll checks that each login step reached the camera, but not the order in which
        // they came.
        assertTrue(AppStart.camera.commands.containsAll(Arrays.asList("DEV_LOGIN_SESSION_REQ",
                "DEV_LOGIN_AUTH", "DEV_GET_BASE_INFO", "LIVE_VIDEO_CAP_REQ", "DEV_SEND_LOGON_INFO")));
        // The store marks this camera as the one last logged in to.
        assertTrue(sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID).isLastLogin);
    }

    @Test
    public void cameraRefusingThePasswordShowsInvalidKey() throws Exception {
        Activity main = appWithCamera();
        // The camera's password now differs from the saved one, so the login is refused.
        AppStart.camera.userPwd = "changed";
        ListView list = camerasTab(main);
        // Puts the phone on the camera's network before play is tapped.
        onCamera();
        row(list, 0).findViewById(R.id.camera_item_play).performClick();
        final String text = main.getString(R.string.str_device_invalid_key);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls, because the refusal arrives after the click returns.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(sdk().deviceManager.getDevices().get(0).isConnected);
        // No base info was asked for, so the login stopped at authentication.
        assertFalse(AppStart.camera.commands.contains("DEV_GET_BASE_INFO"));
    }

    @Test
    public void deletesCamera() throws Exception {
        Activity main = appWithCamera();
        ListView list = camerasTab(main);
        row(list, 0).findViewById(R.id.camera_item_delete).performClick();
        // The delete takes effect only after the confirm dialog's OK.
        click(ConfirmDialog2.findByTag("delete_devcie_confirm_dlg"), "OK");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, sdk().deviceManager.getDevices().size());
        // The camera is gone from the list, from the manager and from the stored records.
        assertNull(sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID));
    }

    @Test
    public void shareIconConnectsThenToasts() throws Exception {
        Activity main = appWithCamera();
        ListView list = camerasTab(main);
        onCamera();
        row(list, 0).findViewById(R.id.camera_item_share).performClick();
        // The share icon connects first and only then shows this toast.
        waitForToast("intoShareView " + CAM_SSID);
        assertTrue(sdk().deviceManager.getDevices().get(0).isConnected);
    }

    @Test
    @Config(shadows = PhoneWifiManager.class)
    public void wrongWifiPasswordIsTypedAgain() throws Exception {
        final Activity main = appWithCamera();
        row(camerasTab(main), 0).findViewById(R.id.camera_item_play).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the app has added a profile for the camera's hotspot.
                return profileOf(CAM_SSID) != null;
            }
        });
        // the camera's hotspot refuses the saved password: Android disables the profile
        WifiConfiguration refused = profileOf(CAM_SSID);
        refused.getNetworkSelectionStatus().setNetworkSelectionDisableReason(
                WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD);
        // Writing the profile back with a wrong-password reason is how the app learns the hotspot
        // refused the key.
        wifiManager().updateNetwork(refused);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the Intent off Robolectric's queue, so it is kept
                // in the array for the asserts below.
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(PwdInputActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(main.getString(R.string.device_network_conncet_failed), ShadowToast.getTextOfLatestToast());

        // Builds the password screen from the Intent the tab started, so it sees the same extras.
        final PwdInputActivity pwd = Robolectric.buildActivity(PwdInputActivity.class, next[0]).setup().get();
        ((EditText) pwd.findViewById(R.id.pwd_input_input)).setText("newpass88");
        pwd.findViewById(R.id.pwd_input_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new key is stored with quotes around it, as WifiConfiguration holds a WPA
                // passphrase.
                return profileOf(CAM_SSID) != null && "\"newpass88\"".equals(profileOf(CAM_SSID).preSharedKey);
            }
        });
        onCamera();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The password screen closes, and the camera sees exactly one logon.
                return pwd.isFinishing() && AppStart.camera.logons.size() == 1;
            }
        });
        assertEquals(LivePlayerActivity.class.getName(),
                shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsAndClearsCoverPicture() throws Exception {
        // SdkConfig.deviceType is a static shared by all tests, so it is set back to Custom_DOD in
        // finally.
        SdkConfig.deviceType = DeviceType.DDPai; // the cover dialog is offered by DDPai builds
        try {
            Activity main = appWithCamera();
            ListView list = camerasTab(main);
            row(list, 0).findViewById(R.id.camera_item_container).performLongClick();
            // The long press opens a list in which item 1 picks a picture and item 0 clears it.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Writes a real 16 by 16 JPEG, so the app has a readable image to copy.
            File picture = new File(main.getCacheDir(), "picked.jpg");
            FileOutputStream out = new FileOutputStream(picture);
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Returns the picked file's Uri as the result of the app's content request.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !"".equals(sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID).coverImgPath);
                }
            });
            String cover = sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID).coverImgPath;
            // The stored cover has the picked file's size, and the device in memory points at the
            // same path.
            assertEquals(picture.length(), new File(cover).length());
            assertEquals(cover, sdk().deviceManager.getDevices().get(0).coverImgPath);

            row(list, 0).findViewById(R.id.camera_item_container).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Clearing the cover deletes the file and empties the stored path.
            assertFalse(new File(cover).exists());
            assertEquals("", sdk().deviceManager.deviceStore.findByBssid(CAM_BSSID).coverImgPath);
        } finally {
            SdkConfig.deviceType = DeviceType.Custom_DOD;
        }
    }

    @Test
    public void phoneGetsItsWifiBackWhenAppLeaves() throws Exception {
        Activity main = appWithCamera();
        // Puts the phone on its home network and keeps that network's id.
        int home = atHome();
        connectFromTab(main);
        assertTrue(profileOf(CAM_SSID) != null);
        // Pausing and stopping MainActivity stands for the app leaving.
        controllerOf(main).pause().stop();
        idle();
        assertNull(profileOf(CAM_SSID));
        // The camera profile is removed, and the last network enabled is home again.
        assertEquals(home, (int) shadowOf(wifiManager()).getLastEnabledNetwork().first);
        // Brings the activity back to resumed before teardown.
        controllerOf(main).restart().start().resume();
        idle();
    }
}
