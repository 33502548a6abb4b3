/*
 * Seeds a photo and a clip in the app's media folders and registers a share target in
 * Robolectric's package manager before the app starts, then walks from the Photos tab through the
 * album grid to the photo viewer or the player, or from the feed list, into the share chooser. The
 * helpers chain: album opens a group, item gives a file's grid view, follow returns the activity
 * just started, chooser finds the chooser's list, and pick clicks a row and returns the chooser.
 * Each test then reads the intent that the chooser or the post screen started.
 */
package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.ui.util.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sharing from the photo viewer, the player and the feed list opens the chooser of the phone's
 * share apps (a microblog app is installed), which starts the picked one; its "Upload" entry opens
 * the post screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends AccountJobs {

    /**
     * The share target's component; its rows in the chooser are found by its package name.
     */
    static final ComponentName BLOG = new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerActivity");
    /**
     * Both files sit in the SdkConfig media folders, where the album scan looks for them.
     */
    static final String PHOTO = SdkConfig.imageDir + "N_20180305123002_x.JPG";
    static final String CLIP = SdkConfig.videoDir + "G_20180305123000_B_60.MP4";

    /**
     * Writes 64 zero bytes, creating the parent folders first, so a non-empty file exists at the
     * path.
     */
    static void write(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[64]);
        out.close();
    }

    /** A photo and a clip in the album, the app installed, then the start. */
    @Before
    @Override
    public void startApp() throws Exception {
        write(PHOTO);
        write(CLIP);
        // With this filter the registered component resolves ACTION_SEND for image and video
        // types, so the chooser offers it for both the photo and the clip.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        filter.addDataType("video/*");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(BLOG);
        shadowOf(pm).addIntentFilterForActivity(BLOG, filter);
        // The app starts last, so its first scan and the chooser both see the files and the
        // registered component.
        super.startApp();
    }

    /** The folders outlive the test (SdkConfig keeps the first test's paths). */
    @After
    public void removeMedia() {
        // Only the two seeded files are deleted, so later tests start without them in the album.
        for (String path : new String[] {PHOTO, CLIP}) {
            new File(path).delete();
        }
    }

    /** Opens a group of the Photos tab (-10 all photos, -20 all videos) once the scan has filled it. */
    AlbumThumbActivity album(final int groupId) throws Exception {
        final GridView groups = (GridView) main.findViewById(R.id.grid);
        // A one-element array, because the anonymous Callable cannot assign a captured local; -1
        // means not found yet, and the last matching position wins.
        final int[] at = {-1};
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                    MediaGroup g = (MediaGroup) groups.getAdapter().getItem(i);
                    // A group counts only once its count is above zero, since the scan fills the
                    // groups after start.
                    if (g.id == groupId && g.count > 0) at[0] = i;
                }
                return at[0] >= 0;
            }
        }));
        // A click on the adapter's view for that position opens the group; follow then returns the
        // album screen it started.
        groups.getAdapter().getView(at[0], null, groups).performClick();
        return (AlbumThumbActivity) follow(main);
    }

    /** The album grid's view of the file. */
    static View item(AlbumThumbActivity album, String path) {
        GridView grid = (GridView) album.findViewById(R.id.media_grid);
        // Assumes album.items and the grid adapter list the files in the same order, so the index
        // found in one is the position in the other.
        for (int i = 0; i < album.items.size(); i++) {
            if (album.items.get(i).localUrl.equals(path)) return grid.getAdapter().getView(i, null, grid);
        }
        throw new AssertionError(path + " not in the album");
    }

    /** The rows of the chooser that `from` opened. */
    static ListView chooser(Activity from) {
        // The list is the first child of the chooser's content view.
        return (ListView) ((ViewGroup) follow(from).findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the row of the package (null: "Upload") and gives the chooser, which started it. */
    static Activity pick(ListView rows, String pkg) {
        for (int i = 0; i < rows.getCount(); i++) {
            // String.valueOf turns null into "null" on both sides, so a null pkg matches the row
            // whose packageName is null, which is the Upload entry.
            if (String.valueOf(pkg).equals(String.valueOf(((AppInfo) rows.getItemAtPosition(i)).packageName))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                // The chooser is the list's context; callers read the activity it started from it.
                return (Activity) rows.getContext();
            }
        }
        throw new AssertionError(pkg + " not offered");
    }

    @Test
    public void postsAPhotoThroughTheUploadEntry() throws Exception {
        loggedOn();
        AlbumThumbActivity album = album(-10);
        item(album, PHOTO).performClick();
        Activity viewer = follow(album);
        viewer.findViewById(R.id.share_image).performClick();
        // The Upload entry (pkg null) opens the post screen.
        Activity post = follow(pick(chooser(viewer), null));
        type(post, R.id.input_title, "Coast road");
        shadowOf(post).clickMenuItem(R.id.action_upload_resource);
        assertTrue(awaitFinish(post));
        List<Resfrag> posted = account().paiyouqManager.listFragsInRange(1, 10, -1L);
        assertEquals("Coast road", posted.get(0).title);
        // The photo must be uploaded under the server's files path for PHONE, keeping its file
        // name.
        assertEquals(AppStart.cloud.url() + "/files/" + PHONE + "/img/N_20180305123002_x.JPG", posted.get(0).resobjs.get(0).remotePath);
        // "share to other apps" is on: the chooser opens again with the post's link
        Intent link = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app/res/" + posted.get(0).id));
    }

    @Test
    public void sharesAClipFromThePlayer() throws Exception {
        // Runs without logging on.
        AlbumThumbActivity album = album(-20);
        item(album, CLIP).performClick();
        Activity player = follow(album);
        player.findViewById(R.id.btn_share).performClick();
        ListView rows = chooser(player);
        for (int i = 0; i < rows.getCount(); i++) {
            // no "Upload" entry for clips
            assertNotNull(((AppInfo) rows.getItemAtPosition(i)).packageName);
        }
        // The chooser's next started intent is the send to the picked app, carrying the clip's
        // file uri as the stream.
        Intent sent = shadowOf(pick(rows, BLOG.getPackageName())).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals(Uri.fromFile(new File(CLIP)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesAClipsLinkFromTheFeed() throws Exception {
        // The feed and its first row come from FeedListJobsTest's helpers.
        PaiUListActivity feed = FeedListJobsTest.feedWithAClip(main);
        FeedListJobsTest.row(feed).findViewById(R.id.share_btn).performClick();
        Intent sent = shadowOf(pick(chooser(feed), BLOG.getPackageName())).getNextStartedActivity();
        assertEquals("Bridge", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject and text come from the clip the feed loaded; the text ends with a link
        // holding the clip's id from hotResfrags.
        assertEquals("at dusk http://www.media-share.example:8020/app/res/" + feed.hotResfrags.get(0).id,
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///sdcard/DOD/image/a.jpg"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
