package com.bririrex.app.sdk.bz.paiyouq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.ui.CameraWifi;
import com.bririrex.app.AppStart;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.upload.ResUploadService;
import com.bririrex.app.sdk.bz.usermgr.account.AccountService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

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
        // A successful save fills in frag.id, which the later calls use.
        assertEquals(0, feed.saveFrag(frag));
        assertTrue(frag.id > 0);
        return frag;
    }

    @Test
    public void likesAndUnlikes() {
        Resfrag frag = newFrag("liked");
        ResFav fav = new ResFav();
        fav.fragId = frag.id;
        fav.user = account.user;
        // Liking with true makes the clip report isFavByMe and a count of 1; the call with null
        // and false takes both back to false and 0.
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
    public void deletesAClip() {
        Resfrag frag = newFrag("deleted");
        assertEquals(0, feed.resfragDao.deleteFrag(frag.id));
        assertNull(feed.getFrag(frag.id));
    }

    @Test
    public void findsTheAddressOfAPlace() {
        cloud.addPlace(22.5431, 114.0579, "Shenzhen Civic Center", "Guangdong", "Shenzhen", "Futian", "Fuzhong Rd");
        // The queried point differs from the stored place by 0.0004 and 0.0001 degrees, yet its
        // address and district come back.
        FetchResult near = feed.query("22.5435", "114.0580");
        assertEquals("Shenzhen Civic Center", near.getAddress());
        assertEquals("Futian", near.district);
    }
}
