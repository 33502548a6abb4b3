/*
 * Robolectric test that logs on, saves a clip of two pictures, reaches the feed list through the
 * profile screen, and checks that tapping the first row's cover starts the picture pager with the
 * clip's remote picture URLs. feedWithAClip runs these steps in order and returns only once the
 * feed holds exactly one clip. row then builds that clip's row so its cover can be clicked.
 */
package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The clip's pictures, opened by the cover of a row of the feed list that the profile's clip count opens. */
@RunWith(RobolectricTestRunner.class)
public class FeedListJobsTest extends AccountJobs {

    /** Logs on, posts a clip of two pictures and opens the feed list from the profile once it shows the clip. */
    static PaiUListActivity feedWithAClip(Activity main) throws Exception {
        loggedOn();
        Resfrag clip = new Resfrag();
        clip.title = "Bridge";
        clip.des = "at dusk";
        clip.resobjs = new ArrayList<ResObj>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ResObj obj = new ResObj();
            obj.localPath = "/sdcard/DOD/image/" + name;
            obj.remotePath = ApiUrls.FILE_SERVER + "/u/img/" + name;
            clip.resobjs.add(obj);
        }
        // A result of 0 from saveFrag is taken as success, and the profile's count below depends
        // on the clip being saved.
        assertEquals(0, account().paiyouqManager.saveFrag(clip));
        main.findViewById(R.id.slideLeftProfileView).performClick();
        Activity profile = follow(main);
        // Waits for the profile's clip count to read "1" before its header opens the feed, so the
        // list opens with the clip already there.
        assertTrue(awaitText(profile, R.id.pai_count_view, "1"));
        click(profile, R.id.pai_header);
        final PaiUListActivity feed = (PaiUListActivity) follow(profile);
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checked through await rather than at once, so the test goes on only after the
                // hot list holds the single saved clip.
                return feed.hotResfrags.size() == 1;
            }
        }));
        return feed;
    }

    static View row(PaiUListActivity feed) {
        // Builds row 0 fresh from the adapter, with no recycled view and the refreshable view's
        // inner ListView as parent, so the cover can be clicked without a layout pass.
        return feed.listAdapter.getView(0, null, (ListView) feed.listView.getRefreshableView());
    }

    @Test
    public void theCoverOpensTheClipsPictures() throws Exception {
        PaiUListActivity feed = feedWithAClip(main);
        row(feed).findViewById(R.id.cover_image).performClick();
        Activity pager = follow(feed);
        assertEquals(ResFragImagePagerActivity.class, pager.getClass());
        // The pager gets the remote paths, not the local ones, in the order they were added:
        // a.jpg, then b.jpg.
        assertEquals(Arrays.asList(ApiUrls.FILE_SERVER + "/u/img/a.jpg", ApiUrls.FILE_SERVER + "/u/img/b.jpg"),
                pager.getIntent().getStringArrayListExtra("imgs_extr"));
    }
}
