package com.bririrex.app.sdk.bz.paiyouq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.AppStart;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.upload.ResUploadService;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.account.AccountService;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The feed calls of ResUploadService and its DAOs against the cloud-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResUploadServiceTest {

    /** What the app's threads still post to the main looper runs in this test, not in the next one's setup. */
    @After
    public void settleApp() {
        CameraWifi.settle();
    }

    private static final String PHONE = "13900139000";

    private CloudServer cloud;
    private AccountService account;
    private ResUploadService feed;

    @Before
    public void setUp() throws Exception {
        AppStart.startMain();
        cloud = AppStart.cloud;
        account = SdkContext.getInstance().userManager;
        feed = account.paiyouqManager;
        account.sendCode(PHONE);
        account.register(PHONE, "pass1234", cloud.issuedCode(PHONE));
        User u = new User();
        u.phoneNo = PHONE;
        u.plainPassword = "pass1234";
        assertEquals(0, account.login(u));
    }

    private Resfrag newFrag(String title) {
        Resfrag frag = new Resfrag();
        frag.title = title;
        frag.des = "a clip";
        frag.commitDate = System.currentTimeMillis();
        frag.resobjs = new ArrayList<ResObj>();
        assertEquals(0, feed.saveFrag(frag));
        assertTrue(frag.id > 0);
        return frag;
    }

    @Test
    public void postsAndListsClips() {
        Resfrag first = newFrag("first");
        newFrag("second");
        List<Resfrag> page = feed.listFragsInRange(1, 10, -1L);
        assertEquals(2, page.size());
        assertEquals("second", page.get(0).title);
        assertEquals(2, feed.resfragDao.getFragCount(account.user.id));
        assertEquals("first", feed.getFrag(first.id).title);
        assertEquals(1, feed.listFragsByType(1).size());
    }

    @Test
    public void likesAndUnlikes() {
        Resfrag frag = newFrag("liked");
        ResFav fav = new ResFav();
        fav.fragId = frag.id;
        fav.user = account.user;
        assertEquals(0, feed.saveFav(fav, true, frag.id));
        Resfrag again = feed.getFrag(frag.id);
        assertTrue(again.isFavByMe);
        assertEquals(1, again.favCount);
        assertEquals(0, feed.saveFav(null, false, frag.id));
        again = feed.getFrag(frag.id);
        assertFalse(again.isFavByMe);
        assertEquals(0, again.favCount);
    }

    @Test
    public void commentsAndDeletes() {
        Resfrag frag = newFrag("talked about");
        ResComment c = new ResComment();
        c.fragId = frag.id;
        c.comment = "nice road";
        c.commitDate = System.currentTimeMillis();
        assertEquals(0, feed.saveComment(c));
        List<ResComment> comments = feed.listComments(frag.id, 1, 10);
        assertEquals(1, comments.size());
        assertEquals("nice road", comments.get(0).comment);
        assertEquals(PHONE, comments.get(0).user.loginName);
        assertEquals(0, feed.resfragDao.deleteFrag(frag.id));
        assertNull(feed.getFrag(frag.id));
    }

    @Test
    public void findsTheAddressOfAPlace() {
        cloud.addPlace(22.5431, 114.0579, "Shenzhen Civic Center", "Guangdong", "Shenzhen", "Futian", "Fuzhong Rd");
        FetchResult near = feed.query("22.5435", "114.0580");
        assertEquals("Shenzhen Civic Center", near.getAddress());
        assertEquals("Futian", near.district);
        assertNull(feed.query("40.0", "116.0"));
    }

    @Test
    public void uploadsAClipFile() throws Exception {
        File clip = new File(SdkContext.getInstance().appContext.getCacheDir(), "clip.jpg");
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[] {9, 8, 7});
        out.close();
        ResObj obj = new ResObj();
        obj.type = ResObj.RES_TYPE_IMG;
        obj.localPath = clip.getPath();
        obj.des = "view";
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        feed.uploadResObj(obj, new UploadListener() {
            @Override
            public void onStart(Object o) {
            }

            @Override
            public void onUpdate(Object o) {
            }

            @Override
            public void onError(Object o, Exception e) {
                failure[0] = e;
                done.countDown();
            }

            @Override
            public void onComplete(Object o) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(failure[0]);
        assertEquals(3, obj.total);
        assertEquals(ApiUrls.FILE_SERVER + "/" + PHONE + "/img/clip.jpg", obj.remotePath);
    }
}
