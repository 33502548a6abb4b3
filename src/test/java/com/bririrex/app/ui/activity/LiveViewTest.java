package com.bririrex.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.TcpAndRtspPlayer;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.InfoDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static com.bririrex.app.ui.CameraWifi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live view opened from the cameras tab on the camera stand-in: it stays for both kinds
 * of camera and reads the camera over TCP when Android makes it again; the timeline and its
 * playback, the snapshot, the lock of the current recording, the Novatek controls and the SD-card
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /** 2026-12-16 10:00:00 on the camera's clock, in seconds */
    static final long MORNING = 1797415200L;

    private ActivityController<LivePlayerActivity> live;
    private ServiceController<ShakeHandsService> service;

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        if (service != null) {
            service.destroy();
        }
        if (live != null && !live.get().isFinishing()) {
            live.get().finish();
        }
        settle();
        // the photos and thumbnails taken from the camera stay out of the next tests' folders
        for (String dir : new String[] {SdkConfig.imagePath, SdkConfig.thumbDir}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().startsWith("A_") || files[i].getName().endsWith("_thumb.JPG")) {
                    files[i].delete();
                }
            }
        }
    }

    /** The camera of this maker is saved (as adding it leaves it), the phone on its home Wi-Fi and its storage mounted. */
    private static void saveCamera(String mfgr) throws Exception {
        AppStart.camera.mfgr = mfgr;
        Device cam = new Device("193.168.0.1");
        cam.ssid = CAM_SSID;
        cam.bssid = CAM_BSSID;
        cam.wifiPwd = "12345678";
        cam.mfgr = mfgr;
        cam.model = AppStart.camera.model;
        cam.version = AppStart.camera.version;
        cam.devUuid = AppStart.camera.devUuid;
        sdk().deviceManager.deviceStore.saveDevice(cam, true);
        joined(HOME_SSID, HOME_BSSID, "192.168.1.20");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The window is made: Android creates the player's surface. */
    private static void surfaceMade(LivePlayerActivity act) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(act.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The app started (AppStart.startMain) connects from the cameras tab to the saved camera and opens the live view. */
    private LivePlayerActivity openLive(String mfgr) throws Exception {
        saveCamera(mfgr);
        live = Robolectric.buildActivity(LivePlayerActivity.class, connectFromTab(AppStart.restart())).setup();
        final LivePlayerActivity act = live.get();
        surfaceMade(act);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.isFinishing() || !act.resumePlaying;
            }
        });
        return act;
    }

    private static LiveMediaController2 controller(LivePlayerActivity act) {
        return (LiveMediaController2) act.playerController;
    }

    /** The photo named in the dialog of the latest command result is in the album and shown when tapped. */
    private static void photoInAlbum(LivePlayerActivity act) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        File photo = new File(message.getText().toString());
        assertEquals(SdkConfig.imagePath, photo.getParent() + "/");
        assertTrue(photo.getName(), photo.getName().startsWith("A_") && photo.length() > 0);
        assertTrue(AppStart.camera.files.containsKey(photo.getName()));
        assertTrue(sdk().mediaManager.imageDao.queryByFilePath(photo.getPath()).onDisk);
        message.performClick();
        assertEquals(photo.getPath(), act.thumbnailView.getTag());
    }

    @Test
    public void liveViewOpensAndStays() throws Exception {
        AppStart.startMain();
        LivePlayerActivity act = openLive("vyou");
        assertFalse(act.isFinishing());
        assertEquals(PlayerState.PLAYER_PLAYING, act.playerLib.getState());
        assertEquals("rtsp://193.168.0.1:8554/camera", controller(act).mediaUrl);
        assertEquals(1, controller(act).playMode);
        assertEquals(View.GONE, act.clickArea.getVisibility()); // the picture shows: no connect timeout
        // the controls show as the screen opens
        shown(act, R.id.fullscreen_button, R.id.brightness_button, R.id.thumb_btn, R.id.download_btn,
                R.id.lock_btn2, R.id.btn_reset, R.id.btn_quality);
        act.findViewById(R.id.brightness_button).performClick(); // the brightness panel opens
        assertEquals(View.VISIBLE, act.findViewById(R.id.brightness_panel).getVisibility());
        act.findViewById(R.id.lock_btn2).performClick(); // the camera's settings open
        assertEquals(DeviceSettingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.btn_quality).performClick(); // the middle image quality is chosen
        ((ListView) controller(act).popup.getContentView()).performItemClick(null, 1, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "middle".equals(AppStart.camera.params.get("image_quality"));
            }
        });
    }

    @Test
    public void tcpStreamIsReadWhenAndroidMakesTheLiveViewAgain() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // as openTimeline
        AppStart.startMain();
        AppStart.camera.record(MORNING, 60);
        AppStart.camera.record(MORNING + 3600, 120);
        saveCamera("vyou");
        Intent intent = connectFromTab(AppStart.restart());
        // Android ends the app's process and, when the user comes back, makes the live view again from
        // its intent before the app has logged in to the camera: the screen reads the camera over TCP
        AppStart.restart();
        live = Robolectric.buildActivity(LivePlayerActivity.class, intent).create();
        surfaceMade(live.get());
        live.start().postCreate(null).resume().visible();
        final LivePlayerActivity act = live.get();
        assertTrue(act.playerLib instanceof TcpAndRtspPlayer);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.playerLib.getState() == PlayerState.PLAYER_PLAYING;
            }
        });
        assertTrue(act.device.isConnected);
        assertTrue(AppStart.camera.framesSent.get() > 0);
        assertEquals(View.GONE, act.clickArea.getVisibility());
        assertFalse(act.isFinishing());
        // back in the app after a glance elsewhere, the logged-in view lists the camera's recordings on its
        // timeline; dragged to one, the player leaves the TCP stream and plays the recording
        live.pause().resume();
        final SeekBar bar = (SeekBar) act.findViewById(R.id.seekbar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.isEnabled() && bar.getMax() == 179;
            }
        });
        act.findViewById(R.id.player_surface_frame).performClick(); // the controls show
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://193.168.0.1/20261216110000_120.flv",
                new HashMap<String, String>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        drag(act, 90);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.playerLib.isPlaying();
            }
        });
        assertEquals(2, controller(act).playMode);
        assertEquals(120000, act.playerLib.getLength());
        live.pause().stop().destroy(); // the recording stops with the screen
        live = null;
    }

    @Test
    public void liveViewOfADeletedCameraFinishes() throws Exception {
        AppStart.startMain();
        saveCamera("vyou");
        Intent intent = connectFromTab(AppStart.restart());
        // the user deletes the camera on the cameras tab; Android then makes its live view again from the intent
        ListView list = camerasTab(AppStart.restart());
        row(list, 0).findViewById(R.id.camera_item_delete).performClick();
        click(ConfirmDialog2.findByTag("delete_devcie_confirm_dlg"), "OK");
        live = Robolectric.buildActivity(LivePlayerActivity.class, intent).create();
        assertTrue(live.get().isFinishing());
        live.destroy(); // a screen that finishes in onCreate is destroyed at once
    }

    /** The camera, with or without thumbnails of its timeline, holds two recordings: the live view shows them on its timeline. */
    private LivePlayerActivity openTimeline(boolean thumbnails) throws Exception {
        // Robolectric's own spinner selection tells the listener of every selection, even of the
        // one already made; Android tells only a change
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AppStart.startMain();
        AppStart.camera.thumbnailSupported = thumbnails;
        AppStart.camera.record(MORNING, 60);
        AppStart.camera.record(MORNING + 3600, 120);
        final LivePlayerActivity act = openLive("vyou");
        final SeekBar bar = (SeekBar) act.findViewById(R.id.seekbar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.isEnabled() && bar.getMax() == 179
                        && ((AdapterView<?>) act.findViewById(R.id.spin_thumbs)).getAdapter().getCount() == 3;
            }
        });
        act.findViewById(R.id.player_surface_frame).performClick(); // the controls show
        return act;
    }

    /** The user drags the timeline to progress (a second a step) and lets go. */
    private static void drag(LivePlayerActivity act, int progress) {
        SeekBar bar = (SeekBar) act.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        drag.onProgressChanged(bar, progress, true);
        drag.onStopTrackingTouch(bar);
    }

    @Test
    public void timelineListsRecordingsAndDragPlaysTheOneAtThatMoment() throws Exception {
        final LivePlayerActivity act = openTimeline(false);
        // at the live spot the download button cuts a clip of the present moment (local time)
        act.findViewById(R.id.download_btn).performClick();
        assertEquals(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset(),
                shadowOf(act).getNextStartedActivity().getLongExtra("intext_id_curr_time", 0), 5000);
        AdapterView<?> thumbs = (AdapterView<?>) act.findViewById(R.id.spin_thumbs);
        // the live spot at the end shows the app's own picture, assets/live_thumb.png (64 px wide)
        assertEquals(64, ((BitmapDrawable) ((ImageView) thumbs.getAdapter().getView(2, null, thumbs)).getDrawable()).getBitmap().getWidth());
        String recording = "http://193.168.0.1/20261216110000_120.flv";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(recording, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        drag(act, 90); // half a minute into the second recording
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.playerLib.getTime() == 30000;
            }
        });
        assertEquals(120000, act.playerLib.getLength());
        assertEquals(2, controller(act).playMode);
        idle();
        assertTrue(((TextView) act.findViewById(R.id.focus_title)).getText().toString().endsWith(act.getString(R.string.live_type_playback)));
    }

    @Test
    public void dragPreviewsTheTimelinesThumbnails() throws Exception {
        LivePlayerActivity act = openTimeline(true);
        drag(act, 90);
        idle();
        // the thumbnails show in place of the controls, the one of the recording at that moment picked
        assertEquals(View.VISIBLE, act.findViewById(R.id.live_alternate_controls).getVisibility());
        assertEquals(1, ((AdapterView<?>) act.findViewById(R.id.spin_thumbs)).getSelectedItemPosition());
        assertEquals(1, controller(act).playMode);
        act.findViewById(R.id.btn_reset).performClick(); // back from the thumbnails to the live spot
        assertEquals(View.VISIBLE, act.findViewById(R.id.live_normal_controls).getVisibility());
        assertEquals(179, ((SeekBar) act.findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void snapshotLandsInTheAlbum() throws Exception {
        AppStart.startMain();
        LivePlayerActivity act = openLive("vyou");
        act.findViewById(R.id.fullscreen_button).performClick();
        photoInAlbum(act);
        act.findViewById(R.id.thumb_btn).performClick(); // the album of the camera opens
        assertEquals(AlbumThumbActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockButtonLocksTheCurrentRecording() throws Exception {
        AppStart.startMain();
        final LivePlayerActivity act = openLive("vyou");
        act.findViewById(R.id.lock_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.device.recordInfo.locked;
            }
        });
        assertEquals(1, AppStart.camera.params.get("lock_state"));
        idle();
        assertEquals(R.drawable.player_sel_rec_stop, drawableOf((ImageView) act.findViewById(R.id.lock_button)));
    }

    /** Taps the control and waits for the setting to be applied. */
    private static void apply(LivePlayerActivity act, int id) throws Exception {
        ShadowToast.reset();
        act.findViewById(id).performClick();
        waitForToast(act.getString(R.string.recorder_succeed_on_apply_settings));
    }

    /** Opens the list of the control and picks a row. */
    private static void choose(LivePlayerActivity act, int id, int row) throws Exception {
        ShadowToast.reset();
        act.findViewById(id).performClick();
        ((ListView) controller(act).popup.getContentView()).performItemClick(null, row, row);
        waitForToast(act.getString(R.string.recorder_succeed_on_apply_settings));
    }

    @Test
    public void novatekLiveViewStaysAndItsControlsReachTheCamera() throws Exception {
        AppStart.startMain();
        AppStart.camera.recording = false;
        final LivePlayerActivity act = openLive("NVT");
        assertEquals(1, act.device.devApiType);
        assertFalse(act.isFinishing());
        assertTrue(act.device.isConnected);
        assertEquals("rtsp://193.168.0.1:554/xxx.mov", controller(act).mediaUrl);
        assertEquals(View.GONE, act.clickArea.getVisibility());
        shown(act, R.id.fullscreen_button, R.id.brightness_button, R.id.thumb_btn, R.id.download_btn, R.id.lock_btn2,
                R.id.recorder_audio_btn, R.id.recorder_status_icon, R.id.recorder_resolution_btn, R.id.recorder_bitrate_btn);
        act.findViewById(R.id.lock_btn2).performClick(); // the camera's settings open
        assertEquals(NvtDevSettingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return act.device.params.encodeMode == 1;
            }
        });
        apply(act, R.id.recorder_led_icon);
        apply(act, R.id.recorder_flip_icon);
        apply(act, R.id.recorder_mic_icon);
        apply(act, R.id.open_mic_btn);
        assertEquals("1", AppStart.camera.settings.get("DEV_LED_SWITCH"));
        assertEquals("1", AppStart.camera.settings.get("DEV_FLIP_SWITCH"));
        assertEquals("0", AppStart.camera.settings.get("DEV_MIC_SWITCH"));
        assertEquals("1", AppStart.camera.settings.get("DEV_AUDIO_SWITCH"));
        apply(act, R.id.recorder_audio_btn);
        assertEquals("0", AppStart.camera.settings.get("DEV_AUDIO_SWITCH"));
        choose(act, R.id.recorder_resolution_btn, 1);
        choose(act, R.id.recorder_bitrate_btn, 1);
        assertEquals("1280x720", AppStart.camera.params.get("resolution"));
        assertEquals("middle", AppStart.camera.params.get("bitrate"));
        assertEquals("1", AppStart.camera.params.get("stream_switch"));

        act.findViewById(R.id.fullscreen_button).performClick(); // screenshot
        photoInAlbum(act);

        apply(act, R.id.recorder_record_btn); // on the camera's hotspot: no Wi-Fi tip to confirm
        assertTrue(AppStart.camera.recording);
        assertTrue(act.device.recordInfo.recording);
        apply(act, R.id.recorder_record_btn);
        assertFalse(AppStart.camera.recording);
        assertFalse(act.device.recordInfo.recording);
    }

    @Test
    public void fullCardIsShownInTheLiveView() throws Exception {
        AppStart.startMain();
        final LivePlayerActivity act = openLive("vyou");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(ShakeHandsService.class, started).create().startCommand(0, 1);
        // the live view showing is the user's activity: the heartbeat polls the camera's mailbox
        AppStart.camera.mailbox.add(new JSONObject().put("type", "Msg_CtrRecAsSDFull"));
        waitForToast(act.getString(R.string.media_sd_full));
        assertTrue(sdk().stateHandler.stateMap.containsKey(327939));
        idle();
        assertEquals(act.getString(R.string.playback_loading),
                ((TextView) act.statusLayout.getChildAt(0)).getText().toString());
    }
}
