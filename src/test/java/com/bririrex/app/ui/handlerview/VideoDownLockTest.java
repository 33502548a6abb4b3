package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.ui.activity.DownloadActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the live view (connected camera) the download screen opened with a moment of the
 * recording cuts a clip around it, locks it on the camera's card and downloads it into the album;
 * the clip deleted in the player shows not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownLockTest {

    /** 2026-12-16 10:00:00 (shifted clock, as the live view hands it on) */
    static final long MOMENT = 1797415200000L;

    @After
    public void tearDown() {
        settle();
        clearAlbumFolders();
    }

    /** Connects to the camera (it tells of its lock support) and opens the screen as LiveMediaController2.openDownload does. */
    static VideoDownLockView openAtMoment(String lockedOnCard) throws Exception {
        Activity main = appWithCamera();
        connectFromTab(main);
        // the connect ends by handing the camera to the downloads, which ask it for its events
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.camera.commands.contains("RES_EVENT_QUERY");
            }
        });
        if (lockedOnCard != null) {
            AppStart.camera.params.put("locked_videos", lockedOnCard);
        }
        // the screen's load thread replaces the list with the one read from the camera
        final java.util.List<?> before = sdk().controlApi.lockedVideos;
        Device cam = sdk().deviceManager.getCurrentDevice();
        Intent intent = new Intent(main, DownloadActivity.class);
        intent.putExtra("extra_uuid", cam.devUuid);
        intent.putExtra("extra_bssid", cam.bssid);
        intent.putExtra("intext_id_curr_time", MOMENT);
        Activity act = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        final VideoDownLockView view = (VideoDownLockView) act.findViewById(R.id.video_down_lock_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sdk().controlApi.lockedVideos != before;
            }
        });
        idle();
        return view;
    }

    @Test
    public void locksClipAroundTheMomentOnTheCamera() throws Exception {
        VideoDownLockView view = openAtMoment(null);
        // the edit bar's labels read 20 s either side of the clock the view was built at
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.US);
        clock.setTimeZone(TimeZone.getTimeZone("GMT"));
        long span = clock.parse(((TextView) view.findViewById(R.id.text_right_seekbar)).getText().toString()).getTime()
                - clock.parse(((TextView) view.findViewById(R.id.text_left_seekbar)).getText().toString()).getTime();
        assertEquals(40000L, (span + 86400000L) % 86400000L);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_lock_op).getVisibility());
        view.findViewById(R.id.btn_video_lock).performClick();
        waitForToast(view.getContext().getString(R.string.lock_file_success_toast));
        // 20 s before the moment
        String locked = (String) AppStart.camera.params.get("locked_videos");
        assertTrue(locked, locked.startsWith("L_20261216095940_") && locked.endsWith(".flv"));
        assertEquals(1, view.listAdapter.getCount());
        assertEquals(locked, view.listAdapter.getVideo(0).fileName);
    }

    /** The view's list, laid out on a phone's screen. */
    static ListView laidOut(VideoDownLockView view) {
        ListView list = (ListView) view.findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void downloadsTheLockedClipIntoTheAlbum() throws Exception {
        final VideoDownLockView view = openAtMoment(null);
        view.findViewById(R.id.btn_video_lock).performClick();
        waitForToast(view.getContext().getString(R.string.lock_file_success_toast));
        laidOut(view).getChildAt(0).findViewById(R.id.btn_video_lock_sync).performClick();
        waitForToast(view.getContext().getString(R.string.str_video_down_queue));
        final VideoItem clip = view.listAdapter.getVideo(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                VideoItem row = sdk().mediaManager.videoDao.findByPath(clip.localUrl);
                return row != null && row.onDisk && !sdk().mediaManager.eventTask.isVideoRunning();
            }
        });
        assertEquals(AppStart.camera.clipSize, new File(clip.localUrl).length());
        assertTrue(AppStart.camera.commands.contains("DEV_SUPER_DOWNLOAD"));
        assertEquals(false, AppStart.camera.settings.get("DEV_SUPER_DOWNLOAD"));

        // the row shows the clip downloaded; played and deleted in the player, it shows not downloaded
        idle();
        View row = laidOut(view).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_downloaded).getVisibility());
        row.findViewById(R.id.video_lock_rl).performClick();
        Activity screen = (Activity) view.getContext();
        Activity player = Robolectric.buildActivity(LocalPlayerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.btn_delete).performClick();
        click(ConfirmDialog2.findByTag("confirm_delete_file_dlg"), "OK");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.downloadedList.isEmpty();
            }
        });
        assertEquals(1, view.listAdapter.getCount());
        assertEquals(View.GONE, laidOut(view).getChildAt(0).findViewById(R.id.iv_downloaded).getVisibility());
    }

    @Test
    public void refusesOverTenLockedClips() throws Exception {
        StringBuilder names = new StringBuilder("L_20261216123000_40000.flv");
        for (int i = 1; i <= 10; i++) {
            names.append(",L_202612160").append(i % 10).append("0000_40000.flv");
        }
        VideoDownLockView view = openAtMoment(names.toString());
        assertEquals(11, view.listAdapter.getCount());
        view.findViewById(R.id.btn_video_lock).performClick();
        waitForToast(view.getContext().getString(R.string.cannot_lock__over_file_toast));
        assertEquals(names.toString(), AppStart.camera.params.get("locked_videos"));
    }
}
