/*
 * Drives two camera screens against the app's simulated camera, each built straight from an intent
 * that forCamera makes once the cameras tab has connected the saved camera. One test renames the
 * camera's hotspot and sets its password, then checks three things: the screen finishes after the
 * phone reports being on the renamed network, the camera holds the new name and password, and it
 * received a Wi-Fi reboot command. The other test checks the information screen's run time, its
 * log-on list showing the earlier phone, and that the list folds away when its heading is tapped.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two camera screens that no screen of the app opens (they are entered in the manifest): the
 * hotspot name and password and the camera's information with its log-on list, each
 * opened for the connected camera as the settings screen is.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHotspotAndInfoTest {

    /**
     * Runs the CameraWifi cleanup after each test, so the camera and Wi-Fi state set up here is
     * not left for the next test.
     */
    @After
    public void tearDown() {
        settle();
    }

    /** Connects the saved camera from the cameras tab; the intent opens screen for it. */
    static Intent forCamera(Class<? extends Activity> screen) throws Exception {
        Activity main = appWithCamera();
        connectFromTab(main);
        // The current device is read only after connectFromTab has connected it; its uuid and
        // bssid become the extras that the screen opens with.
        Device cam = sdk().deviceManager.getCurrentDevice();
        return new Intent(main, screen).putExtra("extra_uuid", cam.devUuid).putExtra("extra_bssid", cam.bssid);
    }

    @Test
    public void setsTheHotspotNameAndPassword() throws Exception {
        final PerfeConfigActivity act = Robolectric.buildActivity(PerfeConfigActivity.class,
                forCamera(PerfeConfigActivity.class)).setup().get();
        // The name field opens filled with the connected camera's hotspot name.
        assertEquals(CAM_SSID, act.ssidInput.getText().toString());
        act.ssidInput.setText("DOD_X1_home");
        ((EditText) act.findViewById(R.id.perfe_config_password_txt)).setText("newpass99");
        EditText confirm = (EditText) act.findViewById(R.id.perfe_config_confirm_txt);
        confirm.setText("newpass99");
        // Pressing Enter on the confirm field submits the form; no button is clicked.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The app first writes a Wi-Fi profile for the new name; the test waits for that profile
        // before it lets the phone join.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profileOf("DOD_X1_home") != null;
            }
        });
        // The phone is reported as connected to the new name only here, and the screen's finishing
        // is awaited after this step.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("DOD_X1_home");
        shadowOf(wifiManager()).setConnectionInfo(info);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.isFinishing();
            }
        });
        assertEquals(act.getString(R.string.comm_msg_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("DOD_X1_home", AppStart.camera.userName);
        assertEquals("newpass99", AppStart.camera.userPwd);
        // Besides storing the new credentials, the camera must have been told to restart its
        // Wi-Fi.
        assertTrue(AppStart.camera.commands.contains("DEV_REBOOT_WIFI"));
    }

    @Test
    public void showsRunTimeAndThePhoneThatLoggedOnBefore() throws Exception {
        Intent intent = forCamera(DeviceInfoActivity.class);
        // an earlier log-on of another phone, before this phone's
        AppStart.camera.logons.add(0, new JSONObject().put("phoneImei", "other-phone").put("phoneModel", "Pixel 9")
                .put("logonTime", "2026-12-01 08:00:00"));
        // The earlier log-on is added before the screen is built, so the screen's first query
        // already includes it.
        final DeviceInfoActivity act = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.infoList.getAdapter() != null;
            }
        });
        // Just one row is listed, and it is the other phone's entry.
        assertEquals(1, act.infoList.getAdapter().getCount());
        // Laying the list out creates its row views; without this step getChildAt(0) has no row to
        // return.
        act.infoList.layout(0, 0, 480, 800);
        View row = act.infoList.getChildAt(0);
        assertEquals("Pixel 9", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2026-12-01 08:00:00", ((TextView) row.findViewById(R.id.value)).getText().toString());
        assertEquals(View.VISIBLE, act.phoneBindRow.getVisibility());
        // The run time is shown as two-digit hours, minutes and seconds, and it was asked of the
        // camera by a query command.
        assertTrue(act.uptimeText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(AppStart.camera.commands.contains("DEV_QUERY_RUN_TIME"));

        // Tapping the log-on heading folds the list away.
        act.findViewById(R.id.devinfo_logon_head).performClick();
        assertEquals(View.GONE, act.infoList.getVisibility());
    }
}
