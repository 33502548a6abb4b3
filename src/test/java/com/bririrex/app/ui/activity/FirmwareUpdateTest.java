package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware updates from the app's start, with the update-server and camera stand-ins: the About
 * screen finds a newer firmware for the connected camera, downloads it and, after a restart, pushes
 * it to the camera, which refuses a package that does not match its MD5; a check that finds one
 * offers it from the main screen; the warning screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    static final String NEW_VERSION = "v3.0.5.0";

    @After
    public void tearDown() {
        ConfirmDialog2.dismissAll();
        settle();
    }

    /** The camera (Custom_DOD) names its update-source XML on the update server, which names a newer package (and its MD5). */
    static byte[] newerFirmwareServed(boolean withMd5) throws Exception {
        File dir = new File(AppStart.updates.root, "dod");
        dir.mkdirs();
        byte[] pkg = new byte[3000];
        Arrays.fill(pkg, (byte) 0x5a);
        Files.write(new File(dir, "FW_X1.bin").toPath(), pkg);
        Files.write(new File(dir, "x1.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><FilePath>"
                + AppStart.updates.url() + "/dod/FW_X1.bin</FilePath><Version>" + NEW_VERSION
                + "</Version><CheckValue>" + (withMd5 ? String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg))) : "")
                + "</CheckValue><CheckMethord>md5</CheckMethord><des>new</des><size>3</size></update>")
                .getBytes("UTF-8"));
        AppStart.camera.updateSourceUrl = AppStart.updates.url() + "/dod/x1.xml";
        return pkg;
    }

    /** The app with the camera just added from the phone's home Wi-Fi: the phone stays on the camera, which is logged in. */
    static Activity appOnCamera(boolean withMd5) throws Exception {
        Activity main = AppStart.startMain();
        newerFirmwareServed(withMd5);
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20");
        DeviceSearchActivity search = DeviceSearchTest.searchScreen(main);
        DeviceSearchTest.chooseCamera(search, "12345678");
        DeviceSearchTest.joinAndWait(search);
        assertTrue(sdk().deviceManager.getDevices().get(0).isConnected);
        return main;
    }

    static String stateOfRow(SlideAboutActivity about, int position) {
        return textOfRow(about, position, R.id.update_state_text);
    }

    static String textOfRow(SlideAboutActivity about, int position, int id) {
        ListView list = (ListView) about.findViewById(R.id.about_update_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Opens About from the main screen's drawer. */
    static ActivityController<SlideAboutActivity> openAbout(Activity main) {
        main.findViewById(R.id.slideLeftAboutView).performClick();
        return Robolectric.buildActivity(SlideAboutActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Runs the main looper until the condition holds (at most about 60 s: the camera installs for 30 s). */
    static void awaitLong(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Opens About from the main screen; its check lists the camera's package and downloads it. */
    static ActivityController<SlideAboutActivity> downloadFromAbout(Activity main) throws Exception {
        ActivityController<SlideAboutActivity> screen = openAbout(main);
        screen.get().findViewById(R.id.about_check_btn).performClick();
        final String downloaded = screen.get().getString(R.string.about_update_downed);
        awaitLong(new Callable<Boolean>() {
            public Boolean call() {
                return downloaded.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return screen;
    }

    /** A second check offers the downloaded package to the camera. */
    static void offer(SlideAboutActivity about) throws Exception {
        about.findViewById(R.id.about_check_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ConfirmDialog2 select = ConfirmDialog2.findByTag("about_select_device_dlg");
                return select != null && select.isShowing();
            }
        });
    }

    @Test
    public void aboutFindsDownloadsAndPushesNewerFirmware() throws Exception {
        Activity first = appOnCamera(true);
        ActivityController<SlideAboutActivity> screen = downloadFromAbout(first);
        final SlideAboutActivity about = screen.get();
        final String downloaded = about.getString(R.string.about_update_downed);
        try {
            // the package is listed and downloaded; the download dialog closes
            assertFalse(about.loadingDialog.isShowing());
            assertEquals(1, about.fileList.size());
            assertEquals(NEW_VERSION, about.fileList.get(0).version);
            assertEquals(downloaded, stateOfRow(about, 0));
            assertTrue(new File(SdkConfig.rootPath + "FW_X1.bin").exists());
            // the download's block positions are stored, for a resume after a restart
            DeviceFileEntry kept = sdk().upgradeManager.cache.findByModel(about.fileList.get(0).model);
            assertEquals(String.valueOf(new File(SdkConfig.rootPath + "FW_X1.bin").length()), kept.blockDownSize);
        } finally {
            screen.pause().stop().destroy();
        }
        // the camera's settings mark its update as downloaded
        backTo(first);
        shadowOf(first).clearNextStartedActivities();
        row(camerasTab(first), 0).findViewById(R.id.camera_item_setting).performClick();
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        shown(settings.get(), R.id.dev_feature_available_icon);
        settings.pause().stop().destroy();
        // after a restart, with the camera not logged in yet
        Activity main = AppStart.restart();
        assertFalse(sdk().deviceManager.getDevices().get(0).isConnected);
        ActivityController<SlideAboutActivity> again = openAbout(main);
        final SlideAboutActivity about2 = again.get();
        try {
            // a second check finds the camera's package still downloaded and offers it to the camera;
            // the app logs in, pushes it, and the camera takes it and restarts
            ShadowToast.reset();
            offer(about2);
            waitForToast(downloaded);
            assertEquals(downloaded, stateOfRow(about2, 0));
            assertTrue(textOfRow(about2, 0, R.id.update_name_text).startsWith(about2.getString(R.string.about_update_type_camera)));
            click(ConfirmDialog2.findByTag("about_select_device_dlg"), "OK");
            final String updated = about2.getString(R.string.setting_msg_update_success);
            awaitLong(new Callable<Boolean>() {
                public Boolean call() {
                    return updated.equals(ShadowToast.getTextOfLatestToast()) && sdk().deviceManager.getCurrentDevice() != null
                            && NEW_VERSION.equals(sdk().deviceManager.getCurrentDevice().version) && about2.fileList.isEmpty();
                }
            });
            assertEquals(NEW_VERSION, AppStart.camera.version);
            assertTrue(Arrays.equals(Files.readAllBytes(new File(SdkConfig.rootPath + "FW_X1.bin").toPath()),
                    AppStart.camera.files.get(AppStart.camera.firmwareFile)));
        } finally {
            again.pause().stop().destroy();
        }
    }

    /** The update server names no MD5 for the package: the camera finds its bytes do not match and refuses it. */
    @Test
    public void cameraRefusesAPackageNotMatchingItsMd5() throws Exception {
        ActivityController<SlideAboutActivity> screen = downloadFromAbout(appOnCamera(false));
        final SlideAboutActivity about = screen.get();
        try {
            offer(about);
            click(ConfirmDialog2.findByTag("about_select_device_dlg"), "OK");
            // the camera has the bytes, and the app's transfer has ended in its failure path
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return AppStart.camera.files.containsKey(AppStart.camera.firmwareFile) && about.downloadTask == null;
                }
            });
            assertEquals(about.getString(R.string.downloading_failed), ShadowToast.getTextOfLatestToast());
            assertEquals("v3.0.4.0", AppStart.camera.version);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void checkOnTheWayHomeOffersTheUpdateOnTheMainScreen() throws Exception {
        final Activity main = appOnCamera(true);
        // back on the home Wi-Fi (internet): the app checks for updates on its own
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ConfirmDialog2 offer = ConfirmDialog2.findByTag("main_update_dlg");
                return offer != null && offer.isShowing() && !sdk().upgradeManager.checking;
            }
        });
        // the settings tab marks its update row
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_dot).getVisibility());
        click(ConfirmDialog2.findByTag("main_update_dlg"), "OK");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideAboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deletingACameraWithOldFirmwareShowsTheWarning() throws Exception {
        Activity main = appWithCamera();
        connectFromTab(main);
        row(camerasTab(main), 0).findViewById(R.id.camera_item_setting).performClick();
        idle();
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.delete_device_layout).performClick();
        click(ConfirmDialog2.findByTag("delete_devcie_confirm_dlg"), "OK");
        Activity warn = Robolectric.buildActivity(UpdateWarnActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(warn.getString(R.string.update_warn_mp4), ((TextView) warn.findViewById(R.id.update_warn_text)).getText().toString());
    }
}
