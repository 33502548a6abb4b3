/*
 * Each test starts the app through AppStart and works on the SdkContext singleton's managers or
 * its content resolver. Several tests then call AppStart.restart, which clears the application's
 * initialized flag and opens the screens again on the same storage, and check what the second
 * start finds. settleApp runs after each test so that work the app's threads still post lands in
 * that test.
 */
package com.bririrex.app.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.AppStart;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.provider.ProviderContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own data across starts: its config row, the media scan and the saved cameras. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /** What the app's threads still post to the main looper runs in this test, not in the next one's setup. */
    @After
    public void settleApp() {
        CameraWifi.settle();
    }

    private static SdkContext sdk() {
        return SdkContext.getInstance();
    }

    /**
     * Creates any missing folders, then writes 64 zero bytes; only the file's name and its
     * existence matter to the tests.
     */
    private static void write(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[64]);
        out.close();
    }

    /**
     * Polls every 50 ms, at most 300 times (about 15 s), until both DAO counts match; when time
     * runs out, the asserts fail with the counts actually found.
     */
    private static void waitFor(int videos, int images) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (sdk().mediaManager.videoDao.listAll().size() == videos
                    && sdk().mediaManager.imageDao.queryAll().size() == images) return;
            Thread.sleep(50);
        }
        assertEquals(videos, sdk().mediaManager.videoDao.listAll().size());
        assertEquals(images, sdk().mediaManager.imageDao.queryAll().size());
    }

    @Test
    public void configRowCountsEachStart() throws Exception {
        AppStart.startMain();
        // The row id from the first start must come back after restart while useTimes goes from 1
        // to 2, so the start updates the existing config row instead of adding a new one.
        int row = sdk().config.config.rowId;
        assertEquals(1, sdk().config.config.useTimes);
        AppStart.restart();
        assertEquals(row, sdk().config.config.rowId);
        assertEquals(2, sdk().config.config.useTimes);
    }

    @Test
    public void scanBringsFoldersAndDatabaseIntoLine() throws Exception {
        // Both files are written before startMain, so the first start finds one clip and one
        // photo.
        write(SdkConfig.videoDir + "G_20180305123000_B_60.MP4");
        write(SdkConfig.imageDir + "N_20180305123002_x.JPG");
        AppStart.startMain();
        waitFor(1, 1);
        // With the photo's file gone, the next start must drop its row too: the expected counts go
        // from 1 and 1 to 1 and 0.
        assertTrue(new File(SdkConfig.imageDir + "N_20180305123002_x.JPG").delete());
        AppStart.restart();
        waitFor(1, 0);
    }

    @Test
    public void savedCameraIsBackAfterRestart() throws Exception {
        AppStart.startMain();
        Device cam = new Device();
        cam.bssid = "00:11:22:33:44:55";
        cam.ssid = "DOD_cam";
        sdk().deviceManager.deviceStore.saveDevice(cam, true);
        AppStart.restart();
        assertEquals(1, sdk().deviceManager.getDevices().size());
        assertEquals("DOD_cam", sdk().deviceManager.getDevices().get(0).ssid);
    }

    @Test
    public void singleRowRouteReadsOnlyThatRowAndAddsTheCallersSelection() throws Exception {
        AppStart.startMain();
        android.content.ContentResolver resolver = sdk().appContext.getContentResolver();
        Uri albums = Uri.withAppendedPath(ProviderContract.BASE_URI, "valbum");
        ContentValues values = new ContentValues();
        values.put("album_name", "trip");
        resolver.insert(albums, values);
        resolver.insert(albums, values);
        // Sorting by _id makes moveToLast land on the second of the two inserts.
        Cursor all = resolver.query(albums, null, null, null, "_id");
        assertEquals(2, all.getCount());
        all.moveToLast();
        String last = all.getString(all.getColumnIndex("_id"));
        Cursor one = resolver.query(Uri.withAppendedPath(albums, last), null, null, null, null);
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals(last, one.getString(one.getColumnIndex("_id")));
        // The row id from the path is joined with the caller's selection; no album is named home,
        // so nothing comes back even though that row exists.
        Cursor other = resolver.query(Uri.withAppendedPath(albums, last), null, "album_name=?", new String[]{"home"}, null);
        assertEquals(0, other.getCount());
        other.close();
        all.close();
        one.close();
    }
}
