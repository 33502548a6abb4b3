package com.bririrex.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.util.DeviceConnector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's side of the camera tests: what Android's Wi-Fi reports (Robolectric's WifiManager
 * and ConnectivityManager shadows), the cameras tab of MainActivity, and waiting for the app's threads.
 */
public final class CameraWifi {

    public static final String CAM_SSID = "DOD_X1_cam";
    public static final String CAM_BSSID = "00:11:22:33:44:55";
    public static final String HOME_SSID = "home";
    public static final String HOME_BSSID = "66:77:88:99:aa:bb";

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static WifiManager wifiManager() {
        return (WifiManager) ctx().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on the access point ssid/bssid with the address ip. */
    public static void joined(String ssid, String bssid, String ip) throws Exception {
        joined(ssid, bssid, ip, -1);
    }

    /** The same, on the saved network netId. */
    public static void joined(String ssid, String bssid, String ip, int netId) throws Exception {
        shadowOf(wifiManager()).setConnectionInfo(info(ssid, bssid, ip, netId));
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        shadowOf(cm).setActiveNetworkInfo(ni);
        ctx().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
        idle();
        // Android hands out a copy of the connection info on each read; the shadow keeps one object
        // (and changes it on reconnect), so what the app has read so far gets a copy of its own.
        shadowOf(wifiManager()).setConnectionInfo(info(ssid, bssid, ip, netId));
    }

    private static WifiInfo info(String ssid, String bssid, String ip, int netId) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(netId);
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        return info;
    }

    /** The phone is on its home Wi-Fi, a network saved in its Wi-Fi settings; returns its network id. */
    public static int atHome() throws Exception {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"" + HOME_SSID + "\"";
        home.preSharedKey = "\"homepass1\"";
        int id = wifiManager().addNetwork(home);
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20", id);
        idle();
        return id;
    }

    /** The phone is on the camera's hotspot (the camera is 193.168.0.1). */
    public static void onCamera() throws Exception {
        joined(CAM_SSID, CAM_BSSID, "193.168.0.10");
    }

    /** A scan finds these access points (ssid, bssid pairs); the system announces the results. */
    public static void scanFinds(String... ssidBssid) {
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (int i = 0; i + 1 < ssidBssid.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = ssidBssid[i];
            r.BSSID = ssidBssid[i + 1];
            list.add(r);
        }
        shadowOf(wifiManager()).setScanResults(list);
        ctx().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /**
     * Runs what the last test left on the main looper (layout passes), and what the app's own threads
     * still post to it until they are quiet for half a second (no app code running or sleeping on
     * another thread), so that none of it runs into the next test's setup.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            for (int quiet = 0, i = 0; quiet < 10 && i < 200; i++) {
                Thread.sleep(50);
                quiet = shadowOf(Looper.getMainLooper()).isIdle() && !appThreadBusy() ? quiet + 1 : 0;
                idle();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Whether a thread other than this one runs or sleeps in the app's code (waiting for work is quiet),
     * or a Timer of the app still has ticks to run.
     */
    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("Timer-")) {
                return true;
            }
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.bririrex.app.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Deletes the photos and clips that a test downloaded: the album folders are the same for every test of a run. */
    public static void clearAlbumFolders() {
        for (String dir : new String[]{SdkConfig.imageDir, SdkConfig.videoDir}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most about 25 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the toast with the text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    /** Selects MainActivity's tab 1 (cameras) and returns its list. */
    public static ListView camerasTab(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        idle();
        ListView list = null;
        for (int i = 0; i < pager.getChildCount() && list == null; i++) {
            list = (ListView) pager.getChildAt(i).findViewById(R.id.camera_list_view);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The row at position, the list laid out again (its adapter may have changed). */
    public static View row(ListView list, int position) {
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /** The controller AppStart made for the main screen. */
    public static ActivityController<?> controllerOf(Activity main) throws Exception {
        ActivityController<?> c = AppStart.mainController();
        assertTrue(c.get() == main);
        return c;
    }

    /** The user comes back to the main screen from the app's screens it opened (it pauses and resumes). */
    public static void backTo(Activity main) throws Exception {
        controllerOf(main).pause().stop().restart().start().resume();
        idle();
    }

    /** Clicks the button with this text in the dialog. */
    public static void click(Dialog dialog, String text) {
        Button b = find(dialog.getWindow().getDecorView(), text);
        b.performClick();
        idle();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The app with one camera saved (as adding it leaves it), the phone on its home Wi-Fi. */
    public static Activity appWithCamera() throws Exception {
        AppStart.startMain();
        Device cam = new Device("193.168.0.1");
        cam.ssid = CAM_SSID;
        cam.bssid = CAM_BSSID;
        cam.wifiPwd = "12345678";
        cam.devUuid = AppStart.camera.devUuid;
        sdk().deviceManager.deviceStore.saveDevice(cam, true);
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20");
        return AppStart.restart();
    }

    /** Each view is on the screen with room to see and tap it. */
    public static void shown(Activity act, int... ids) {
        idle();
        for (int id : ids) {
            View v = act.findViewById(id);
            assertTrue(v.getResources().getResourceEntryName(id) + " " + v.getWidth() + "x" + v.getHeight(),
                    v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }

    public static int drawableOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the play icon of the first row: the app writes the camera's Wi-Fi profile, the phone joins
     * the hotspot, the app logs in; returns the one screen the tab opens.
     */
    public static Intent connectFromTab(final Activity main) throws Exception {
        return connectFromTab(main, R.id.camera_item_play);
    }

    /** The same through another icon of the row (e.g. the download icon). */
    public static Intent connectFromTab(final Activity main, int icon) throws Exception {
        ListView list = camerasTab(main);
        row(list, 0).findViewById(icon).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profileOf(CAM_SSID) != null;
            }
        });
        onCamera();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null && AppStart.camera.logons.size() == 1 && !DeviceConnector.isConnecting();
            }
        });
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        return next[0];
    }

    /** The phone's saved Wi-Fi profile of ssid, or null. */
    public static WifiConfiguration profileOf(String ssid) {
        for (WifiConfiguration c : wifiManager().getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)) return c;
        }
        return null;
    }

    public static SdkContext sdk() {
        return SdkContext.getInstance();
    }
}
