/*
 * Robolectric tests that drive the camera settings screen against the app's camera object
 * (AppStart.camera), which records every command it receives and holds its parameters. A test
 * starts the app with a saved camera, sets camera fields before opening settings, then reaches a
 * page through helpers. openSettings connects from the cameras tab, waits for the SDK's
 * preparation callback and builds the activity the tab started. page, advancedPage, storagePage
 * and speedLimit then open a sub-page and poll with waitFor until it has read the camera's values.
 * Assertions check both the screen's text and what reached the camera, and tearDown calls settle()
 * after each test.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera settings screen, opened from the cameras tab's settings icon with the phone joining the
 * camera: each row with its label and its page doing its job on the camera, and the
 * Novatek camera's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * JUnit runs this after every test, failed ones included, so settle() always gets to run
     * before the next test starts.
     */
    @After
    public void tearDown() {
        settle();
    }

    /** The settings icon is tapped: the phone joins the saved camera, the app logs in and opens the settings. */
    static FragmentActivity openSettings() throws Exception {
        // Starts a fresh app with one saved camera and opens its settings.
        return openSettings(appWithCamera());
    }

    static FragmentActivity openSettings(Activity main) throws Exception {
        // get() returns the activity already taken through setup() in settingsScreen.
        return (FragmentActivity) settingsScreen(main).get();
    }

    /**
     * Returns the controller rather than the activity so a test can recreate the screen.
     */
    static ActivityController<? extends Activity> settingsScreen(Activity main) throws Exception {
        // the screen is made once the connect's preparation thread has told the device listeners
        // (onDeviceRemoved)
        final boolean[] prepared = {false};
        // The listener is added before the tap so the onDeviceRemoved callback from the
        // preparation thread cannot fire before anyone is listening.
        sdk().deviceManager.addListener(new DeviceListener() {
            public void onDeviceRemoved(Device device) {
                prepared[0] = true;
            }
        });
        // Taps the row's settings icon and gets back the Intent the tab started once the camera is
        // connected.
        Intent next = connectFromTab(main, R.id.camera_item_setting);
        // Blocks until the preparation thread has notified listeners, so the screen is not built
        // before that work ends.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prepared[0];
            }
        });
        // Builds whichever activity the Intent names, with that Intent, so the screen sees the
        // same extras as in the app.
        return Robolectric.buildActivity(classOf(next), next).setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws Exception {
        // The class is loaded from the component's name, and the cast to an Activity subclass is
        // unchecked, hence the suppression.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    static Fragment page(FragmentActivity act) {
        // idle() comes first so that a page added by the last click is in place before the lookup.
        idle();
        // Returns null when no page is in the container, which tests use to check that a save
        // closed the page.
        return act.getSupportFragmentManager().findFragmentById(R.id.fragement_content);
    }

    @Test
    public void renamesTheCameraWifi() throws Exception {
        FragmentActivity act = openSettings();
        assertTrue(act instanceof DeviceSettingActivity);
        // The row's label is its first child view.
        TextView label = (TextView) ((ViewGroup) act.findViewById(R.id.wifi_name_layout)).getChildAt(0);
        assertEquals(act.getString(R.string.setting_lable_device_name), label.getText().toString());
        act.findViewById(R.id.wifi_name_layout).performClick();
        Fragment page = page(act);
        assertTrue(page instanceof SettingDeviceAccountFragment);
        ((EditText) page.getView().findViewById(R.id.edt_name)).setText("DOD_X1_road");
        // The edit menu's OK item is what makes the page save.
        shadowOf(act).clickMenuItem(R.id.menu_edit_ok);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the camera has been told to restart its Wi-Fi and the phone holds a
                // profile for the new name.
                return AppStart.camera.commands.contains("DEV_REBOOT_WIFI") && profileOf("DOD_X1_road") != null;
            }
        });
        // Until the phone reports being on the renamed hotspot, the flow cannot end with its
        // success toast.
        onHotspot("DOD_X1_road");
        waitForToast(act.getString(R.string.comm_msg_save_success));
        assertEquals("DOD_X1_road", AppStart.camera.userName);
        // A null page shows that the rename page closed after saving.
        assertEquals(null, page(act));
    }

    /** Android makes the screen again (the phone is turned) while a page is open: it comes back for the same camera. */
    @Test
    public void anOpenPageComesBackWhenAndroidMakesTheScreenAgain() throws Exception {
        // Keeps the controller so that recreate() can be called on the same screen.
        ActivityController<? extends Activity> screen = settingsScreen(appWithCamera());
        screen.get().findViewById(R.id.unbind_layout).performClick();
        // Called only for its idle(), so the password page is added before the screen is made
        // again.
        page((FragmentActivity) screen.get());
        screen.recreate();
        View page = page((FragmentActivity) screen.get()).getView();
        // The password layout shows and the name layout is hidden, so the restored page came back
        // in the password mode it was opened in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_pwd_settings).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_name_settings).getVisibility());
    }

    /** The phone is on the hotspot ssid (Android reports it; no broadcast yet). */
    static void onHotspot(String ssid) {
        // Builds a WifiInfo with the SSID and sets it as the WifiManager's connection info,
        // without sending any connectivity broadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    @Test
    public void changesTheCameraWifiPassword() throws Exception {
        FragmentActivity act = openSettings();
        act.findViewById(R.id.unbind_layout).performClick();
        Fragment page = page(act);
        ((EditText) page.getView().findViewById(R.id.edt_old_pwd)).setText("newpass99");
        ((EditText) page.getView().findViewById(R.id.edt_pwd)).setText("newpass99");
        shadowOf(act).clickMenuItem(R.id.menu_edit_ok);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The expected key has quotes around it, the form in which Android's
                // WifiConfiguration holds a WPA passphrase.
                return profileOf(CAM_SSID) != null && "\"newpass99\"".equals(profileOf(CAM_SSID).preSharedKey);
            }
        });
        onHotspot(CAM_SSID);
        waitForToast(act.getString(R.string.comm_msg_save_success));
        assertEquals("newpass99", AppStart.camera.userPwd);
        assertEquals(null, page(act));
    }

    @Test
    public void setsTheDisplayMode() throws Exception {
        final FragmentActivity act = openSettings();
        final TextView mode = (TextView) act.findViewById(R.id.display_mode_text);
        // Before any change, the row reads 16:9.
        assertEquals("16:9", mode.getText().toString());
        act.findViewById(R.id.display_mode_layout).performClick();
        ListView options = (ListView) page(act).getView().findViewById(R.id.lv_options);
        assertEquals(View.VISIBLE, page(act).getView().findViewById(R.id.layout_options_container).getVisibility());
        // Picks the list's second option, position 1, which the test expects to be mode 1.
        options.performItemClick(null, 1, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the SDK's device model, since the camera's reply arrives after the click.
                return sdk().deviceManager.getCurrentDevice().params.displayMode == 1;
            }
        });
        assertEquals(1, AppStart.camera.params.get("display_mode"));
        // After Back closes the page, the row shows the new mode's label.
        act.onBackPressed();
        assertEquals("24:10", mode.getText().toString());
    }

    /** A 16 GB card with 6 GB used: its use, and its recording time at the camera's bitrates of each chosen quality. */
    @Test
    public void showsTheCardsUseAndItsRecordingTime() throws Exception {
        Activity main = appWithCamera();
        // 16L << 30 is 17179869184 bytes, or 16 GiB, and 6L << 30 is 6 GiB used.
        AppStart.camera.totalSpace = 16L << 30;
        AppStart.camera.usedSpace = 6L << 30;
        final FragmentActivity act = openSettings(main);
        // 6 of 16 is 37.5 percent, and the row shows it as 37%.
        assertEquals("37%", ((TextView) act.findViewById(R.id.percent_text)).getText().toString());
        act.findViewById(R.id.resolution_layout).performClick();
        final TextView time = (TextView) page(act).getView().findViewById(R.id.txt_duration);
        // 16 GB in KB times 8 over the high quality's 8000 + 2000 kbit/s
        assertEquals(act.getString(R.string.menu_camera_duration_format, "3:43:41"), time.getText().toString());
        ((ListView) page(act).getView().findViewById(R.id.lv_qualities)).performItemClick(null, 2, 2);
        // Choosing position 2 drops the combined bitrate to 5000 kbit/s: 134217728 kbit / 5000 ≈
        // 26843 s, or 7:27:23, which is twice the high quality's time. Both times come from the
        // card's total size, not its 10 GiB free.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.getString(R.string.menu_camera_duration_format, "7:27:23").equals(time.getText().toString());
            }
        });
    }

    static SettingDeviceAdvancedFragment advancedPage(final FragmentActivity act) throws Exception {
        // The setting_zhiwen_layout row opens the advanced page.
        act.findViewById(R.id.setting_zhiwen_layout).performClick();
        final SettingDeviceAdvancedFragment page = (SettingDeviceAdvancedFragment) page(act);
        // the page shows the camera's values once it has read them
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The Wi-Fi channel query is the command the helper treats as the sign that the
                // reading is done.
                return AppStart.camera.commands.contains("DEV_WIFI_CHANNEL_QUERY");
            }
        });
        return page;
    }

    @Test
    public void setsTheAntiFogLevel() throws Exception {
        SettingDeviceAdvancedFragment page = advancedPage(openSettings());
        SeekBar bar = (SeekBar) page.getView().findViewById(R.id.sb_brightness);
        // setProgress alone sends nothing, so the test then calls onStopTrackingTouch, as the end
        // of a drag would.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Calling equals on the expected value keeps the check from failing with a
                // NullPointerException while the parameter is still unset.
                return Integer.valueOf(100).equals(AppStart.camera.params.get("anti_fog"));
            }
        });
    }

    @Test
    public void pairsTheRemoteControl() throws Exception {
        Activity main = appWithCamera();
        // With button_match on, the advanced page shows the pairing row.
        AppStart.camera.params.put("button_match", "on");
        FragmentActivity act = openSettings(main);
        final View pairRow = advancedPage(act).getView().findViewById(R.id.layout_button_match);
        // The row only becomes visible after the page has read the camera's parameters.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pairRow.getVisibility() == View.VISIBLE;
            }
        });
        pairRow.performClick();
        waitForToast(act.getString(R.string.setting_msg_camera_match_pair_success));
        assertTrue(AppStart.camera.commands.contains("SETTING_ButtonMatch"));
    }

    /** The advanced page's speed-limit summary once it reads as expected. */
    static View speedLimit(FragmentActivity act, final String expected) throws Exception {
        // Opens the advanced page again on each call, so the summary is read fresh from the
        // camera.
        final View page = advancedPage(act).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls, because the summary text is filled in only after the camera's values
                // arrive.
                return expected.equals(((TextView) page.findViewById(R.id.txt_speeding_description)).getText().toString());
            }
        });
        return page;
    }

    /** A camera never set warns in gear mode at its default; a custom value reaches it and reads back. */
    @Test
    public void setsTheSpeedLimitWarning() throws Exception {
        FragmentActivity act = openSettings();
        // A camera with nothing set reads as manual at 80 km/h, and the manual radio is checked.
        View page = speedLimit(act, "Speed limit warning: manual, 80 km/h");
        assertTrue(((RadioButton) page.findViewById(R.id.rdo_speeding_manual)).isChecked());
        page.findViewById(R.id.rdo_speeding_automatic).performClick();
        ((Spinner) page.findViewById(R.id.sp_speeding_value)).setSelection(2);
        // Lets the spinner's selection callback run before OK is tapped, so the save uses the new
        // value.
        idle();
        shadowOf(act).clickMenuItem(R.id.menu_edit_ok);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // speedMode 1 is automatic, and it goes with the value 10.
                return AppStart.camera.speedMode == 1 && AppStart.camera.speedValue == 10;
            }
        });
        idle();
        // Reopening the page shows what the camera now returns, not just what the form held.
        page = speedLimit(act, "Speed limit warning: automatic, 10 km/h");
        assertTrue(((RadioButton) page.findViewById(R.id.rdo_speeding_automatic)).isChecked());
    }

    /** Opens the storage page and waits for its chart. */
    static SettingDeviceStorageFragment storagePage(FragmentActivity act) throws Exception {
        // This row opens the storage page.
        act.findViewById(R.id.from_card_to_mobile_layout).performClick();
        final SettingDeviceStorageFragment page = (SettingDeviceStorageFragment) page(act);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chart field is set only once the page has built its chart from the camera's
                // data.
                return page.chartView != null;
            }
        });
        return page;
    }

    @Test
    public void formatsTheCardAndToastsTheOutcome() throws Exception {
        FragmentActivity act = openSettings();
        storagePage(act).getView().findViewById(R.id.format_button).performClick();
        // Confirms the format dialog found by its tag.
        click(ConfirmDialog2.findByTag("format_sdcard_dlg"), "OK");
        waitForToast(act.getString(R.string.storage_msg_dev_sdcard_format_success));
        // After formatting, the camera reports nothing used.
        assertEquals(0, AppStart.camera.usedSpace);
    }

    @Test
    public void storageChartShowsRecordingsAndFreeSpace() throws Exception {
        Activity main = appWithCamera();
        for (int i = 0; i < 3; i++) {
            // Three recordings an hour apart, each of 600 s and 10 files.
            long start = 1797415200L + i * 3600;
            AppStart.camera.playbacks.add(new JSONObject().put("startTime", start).put("endTime", start + 600)
                    .put("duration", 600).put("fileCount", 10));
        }
        FragmentActivity act = openSettings(main);
        SettingDeviceStorageFragment page = storagePage(act);
        // Four slices: one for each of the three recordings, plus free space.
        assertEquals(4, page.series.getItemCount());
        double used = 0;
        for (int i = 0; i < 3; i++) {
            assertTrue(page.series.getValue(i) > 0);
            used += page.series.getValue(i);
        }
        // Free space is total minus used minus a 500 MiB reserve.
        long usable = AppStart.camera.totalSpace - AppStart.camera.usedSpace - 500L * 1024 * 1024;
        // The recording slices together equal total minus usable, within 1e6 bytes, so the reserve
        // counts as taken up.
        assertEquals(AppStart.camera.totalSpace - usable, used, 1e6);
        assertEquals(act.getString(R.string.home_title_free), page.series.getCategory(3));
        // The fourth slice is labelled as free and holds the usable bytes.
        assertEquals(usable, page.series.getValue(3), 1);
    }

    @Test
    public void novatekPageAppliesResolutionAndBitrate() throws Exception {
        Activity main = appWithCamera();
        // The NVT manufacturer together with devApiType 1 on the SDK's first device opens the
        // Novatek page instead of the usual rows.
        AppStart.camera.mfgr = "NVT";
        AppStart.camera.params.put("resolution", "1920x1080");
        AppStart.camera.params.put("bitrate", "high");
        sdk().deviceManager.getDevices().get(0).devApiType = 1;
        final FragmentActivity act = openSettings(main);
        final TextView resolution = (TextView) act.findViewById(R.id.nvt_resolution_text);
        assertEquals("1920x1080", resolution.getText().toString());
        // The Novatek page sits in nvt_fragment_content, not in the container that page() reads.
        View page = act.getSupportFragmentManager().findFragmentById(R.id.nvt_fragment_content).getView();
        // Counts the parameter saves before the first choice, so the wait can look for the new
        // ones.
        final int saves = saves();
        ((ListView) page.findViewById(R.id.nvt_resolution_list)).performItemClick(null, 1, 1);
        click(ConfirmDialog2.findByTag("nvt_apply_settings_dlg"), "OK");
        // As a user would, the bitrate is picked once the first choice has reached the camera.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test expects one applied choice to reach the camera as two parameter saves.
                return saves() == saves + 2;
            }
        });
        ((ListView) page.findViewById(R.id.nvt_bitrate_list)).performItemClick(null, 2, 2);
        click(ConfirmDialog2.findByTag("nvt_apply_settings_dlg"), "OK");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the camera holds both the resolution and the bitrate.
                return "1280x720".equals(AppStart.camera.params.get("resolution"))
                        && "low".equals(AppStart.camera.params.get("bitrate"));
            }
        });
        // The screen's labels show the values now on the camera.
        assertEquals("1280x720", resolution.getText().toString());
        assertEquals("low", ((TextView) act.findViewById(R.id.nvt_bitrate_text)).getText().toString());
    }

    /** The parameter saves that the camera has received. */
    private static int saves() {
        // Counts while holding the list's own lock, so code that adds commands under that lock
        // cannot change the list mid-count.
        synchronized (AppStart.camera.commands) {
            return Collections.frequency(AppStart.camera.commands, "DEV_GENERAL_SAVE_PARAM");
        }
    }
}
