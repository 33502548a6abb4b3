/*
 * Tests the download screen for a camera's event files, which opens when the cameras tab's
 * download icon connects to a simulated camera holding two events, each a photo and a clip.
 * openDownloads builds that screen. list waits for the expected number of rows and lays the
 * ListView out so that its rows exist, and it is called again after each change so the rows show
 * the new state. waitForLocal and inAlbum check what actually reached the phone: the file itself,
 * its database row and its album. The tests cover listing, downloading the checked files,
 * downloading everything automatically, cancelling and deleting, and a storage-limit warning that
 * a lower limit clears.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.ui.fragment.SettingAppTabTest;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's event files: the cameras tab's download icon connects and opens the list of
 * the camera's photos and clips; the checked ones or, with automatic download on, all of them are
 * fetched into the album; a running download is cancelled by a second tap, and a downloaded clip is
 * deleted in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFilesTest {

    @After
    public void tearDown() {
        // After each test the CameraWifi cleanup runs and the album folders are cleared, so files
        // downloaded here are not on disk for the next test.
        settle();
        clearAlbumFolders();
    }

    /**
     * The camera holds two events, each a photo and its clip of clipSize bytes; automatic download on
     * or off; the user taps the camera's download icon and the phone joins the camera. Returns the
     * download screen that opens.
     */
    static DownloadActivity openDownloads(int clipSize, boolean autoDownload) throws Exception {
        Activity main = appWithCamera();
        // The automatic-download setting is changed before the connection, so it is in force when
        // the download screen opens.
        sdk().config.config.autoDownOnWifi = autoDownload;
        // Two events with different stamps; each gives a 2048-byte photo row and a clip row of
        // clipSize bytes, so the screen lists four rows.
        for (String stamp : new String[]{"20261216100000", "20261216101500"}) {
            AppStart.camera.events.add(new JSONObject().put("imgname", "N_" + stamp + ".jpg").put("imgsize", 2048)
                    .put("svideoname", "N_" + stamp + "_S_30.mp4").put("svideosize", clipSize)
                    .put("sstarttime", 100).put("sendtime", 130));
        }
        // The tab's download icon makes the connection, and the intent it starts is the one used
        // to build the download screen.
        Intent next = connectFromTab(main, R.id.camera_item_download);
        return Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
    }

    /** Waits until count of the listed files are on the phone. */
    static void waitForLocal(final DownloadActivity screen, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.localItems.size() == count;
            }
        });
    }

    /**
     * Waits until the adapter holds the given number of rows, then returns the list laid out so
     * that rows can be read from it.
     */
    static ListView list(final DownloadActivity screen, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.adapter.getCount() == rows;
            }
        });
        ListView list = (ListView) screen.findViewById(R.id.lv_download);
        // Measuring and laying out at exactly 480 by 800 makes the ListView create its row views;
        // without this step a row lookup by position finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsTheCamerasEventFiles() throws Exception {
        DownloadActivity screen = openDownloads(4096, false);
        ListView list = list(screen, 4);
        // Opening the list must have queried the camera's events with RES_EVENT_QUERY, and the
        // empty-list hint stays hidden.
        assertTrue(AppStart.camera.commands.contains("RES_EVENT_QUERY"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_list_hint).getVisibility());
        // Row 1 holds the later event's clip, with its file name, the time taken from the stamp in
        // the name, and its size.
        View row = row(list, 1);
        assertEquals("N_20261216101500_S_30.mp4", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-12-16 10:15:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // 4096 bytes shows as 4.0KB, since 4096 / 1024 = 4.0.
        assertEquals("4.0KB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
    }

    /** The item's file is on the phone, whole, and the camera's album holds it as downloaded. */
    static boolean inAlbum(MediaItem item) {
        // The database row is looked up in the video table or the image table, by the item's local
        // path.
        MediaItem row = item.isVideo() ? sdk().mediaManager.videoDao.findByPath(item.localUrl)
                : sdk().mediaManager.imageDao.queryByFilePath(item.localUrl);
        // The album to match is the first one registered under the camera's bssid.
        int album = sdk().mediaManager.albumDao.queryByDeviceName(CAM_BSSID).get(0).id;
        // The file's length on disk must equal the item's listed size, so a partly downloaded file
        // fails the check.
        return row != null && row.onDisk && row.albumId == album && new File(item.localUrl).length() == item.fileSize;
    }

    @Test
    public void downloadsTheCheckedFiles() throws Exception {
        DownloadActivity screen = openDownloads(4096, false);
        ListView list = list(screen, 4);
        // Row 1 is tapped twice and ends unchecked, which leaves rows 0 and 3 as the two checked
        // ones.
        for (int position : new int[]{0, 1, 1, 3}) {
            row(list, position).findViewById(R.id.img_check).performClick();
        }
        assertTrue(screen.selectionDialog.isShowing());
        screen.selectionDialog.findViewById(R.id.btn_download_selected).performClick();
        // Two files arrive on the phone, one for each checked row.
        waitForLocal(screen, 2);
        assertTrue(inAlbum(screen.mediaItems.get(0)) && inAlbum(screen.mediaItems.get(3)));
        // The unchecked item 1 was never written to the phone.
        assertTrue(!new File(screen.mediaItems.get(1).localUrl).exists());
        // list is called again so that the rebuilt row 3 shows its done flag.
        assertEquals(View.VISIBLE, row(list(screen, 4), 3).findViewById(R.id.iv_done_flag).getVisibility());
    }

    @Test
    public void downloadsAllFilesAutomaticallyOnConnect() throws Exception {
        DownloadActivity screen = openDownloads(4096, true);
        list(screen, 4);
        // With automatic download on, all four files, two photos and two clips, arrive without any
        // tap.
        waitForLocal(screen, 4);
        for (MediaItem item : screen.mediaItems) {
            assertTrue(item.fileName, inAlbum(item));
        }
    }

    @Test
    public void cancelsARunningDownloadAndDeletesADownloadedClipInThePlayer() throws Exception {
        // A clip of 2 * 1024 * 1024 = 2097152 bytes keeps the download running long enough for the
        // second tap to catch it.
        final DownloadActivity screen = openDownloads(2 * 1024 * 1024, false);
        final ListView list = list(screen, 4);
        final MediaItem running = screen.mediaItems.get(1);
        row(list, 1).findViewById(R.id.img_download_item).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.downloadManager.getDownloadInfo(true).downloadedSize > 0;
            }
        });
        // A second tap on the same icon cancels the download that is running.
        row(list, 1).findViewById(R.id.img_download_item).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Cancelling both stops the download and removes the partly written file.
                return !screen.downloadManager.isDownloading() && !new File(running.localUrl).exists();
            }
        });
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.pw_loading).getVisibility());
        // No video row is left in the database for the cancelled clip, and its row's spinner is
        // hidden.
        assertNull(sdk().mediaManager.videoDao.findByPath(running.localUrl));

        MediaItem clip = screen.mediaItems.get(3);
        // Clip 3 is small, so it downloads completely before the next tap.
        row(list, 3).findViewById(R.id.img_download_item).performClick();
        waitForLocal(screen, 1);
        // Once the clip is on the phone, the same icon opens the local player instead of starting
        // a download.
        row(list(screen, 4), 3).findViewById(R.id.img_download_item).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(LocalPlayerActivity.class, play).setup().get();
        shown(player, R.id.btn_collect);
        player.findViewById(R.id.btn_collect).performClick(); // the clip is made a favourite
        assertTrue(sdk().mediaManager.videoDao.findByPath(clip.localUrl).favorite);
        player.findViewById(R.id.btn_delete).performClick();
        // Deleting asks first; the confirm dialog is found by its tag and its OK button is
        // clicked.
        click(ConfirmDialog2.findByTag("confirm_delete_file_dlg"), "OK");
        assertEquals("The file has been deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing() && !new File(clip.localUrl).exists());
        // After the delete, the rebuilt row 3 no longer shows the done flag.
        assertEquals(View.GONE, row(list(screen, 4), 3).findViewById(R.id.iv_done_flag).getVisibility());
    }

    @Test
    public void aDownloadWithTheCardUnderTheStorageLimitWarnsAndALowerLimitClearsIt() throws Exception {
        DownloadActivity screen = openDownloads(4096, false);
        // The main screen that openDownloads started is fetched here, to open its storage settings
        // later.
        Activity main = AppStart.mainController().get();
        // the phone's card fills up: 100 MB free, under the app's limit of 500 MB
        ShadowStatFs.registerStats(SdkConfig.statPath, 2097152, 25600, 25600);
        row(list(screen, 4), 3).findViewById(R.id.img_download_item).performClick();
        // Starting a download with the card under the limit gives the storage warning toast.
        waitForToast(screen.getString(R.string.storage_msg_arrive_doorsill_hint));
        SettingAppTabTest.open(main, R.id.setting_storage_lay);
        // The warning also shows as marks on the settings item and the side menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_new_iv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slideLeftDeviceMsgNum).getVisibility());
        ((TextView) main.findViewById(R.id.cache_space_input)).setText("50");
        // Confirming from the menu saves the limit, and idling lets the marks update before they
        // are checked.
        shadowOf(main).clickMenuItem(R.id.simple_confirm);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.setting_new_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.slideLeftDeviceMsgNum).getVisibility());
    }
}
