package com.bririrex.app.sdk.bz.usermgr.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.provider.VYProvider;
import com.bririrex.stub.cloud.CloudServer;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The account jobs of AccountService against the cloud-server stand-in (B1-B3, B6-B8, B15). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class AccountServiceTest {

    private static final String PHONE = "13800138000";
    private static final String PWD = "secret123";

    private CloudServer cloud;
    private AccountService account;
    private final List<Integer> events = new ArrayList<Integer>();
    private final EventListener recorder = new EventListener() {
        @Override
        public boolean onEvent(int event, Object data) {
            events.add(event);
            return false;
        }
    };

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.use(cloud.url(), cloud.url() + "/files");
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(VYProvider.class, "com.dod.apps.camera");
        SdkContext sc = SdkContext.getInstance();
        sc.appContext = ctx;
        sc.eventManager = new BaseManager(ctx) {
        };
        sc.config = new VConfigManager(ctx);
        sc.wifiController = new WifiController(ctx);
        sc.deviceManager = new DeviceConnectManager(ctx);
        account = new AccountService(ctx);
        sc.userManager = account;
        account.addListener(1048577, recorder);
        account.addListener(1048578, recorder);
    }

    @After
    public void tearDown() {
        account.removeListener(recorder);
        cloud.stop();
    }

    private void register() {
        assertEquals(0, account.sendCode(PHONE));
        assertEquals(0, account.register(PHONE, PWD, cloud.issuedCode(PHONE)));
    }

    private User credentials(String password) {
        User u = new User();
        u.phoneNo = PHONE;
        u.plainPassword = password;
        return u;
    }

    @Test
    public void registersWithTheSmsCode() {
        assertEquals(0, account.queryUser(PHONE));
        assertEquals(0, account.sendCode(PHONE));
        assertEquals(CloudServer.ERR_VCODE, account.register(PHONE, PWD, "x" + cloud.issuedCode(PHONE)));
        assertEquals(0, account.register(PHONE, PWD, cloud.issuedCode(PHONE)));
        assertEquals(CloudServer.ERR_USER_EXISTS, account.queryUser(PHONE));
    }

    @Test
    public void refusesAnInvalidPhone() {
        assertEquals(CloudServer.ERR_PHONE_INVALID, account.sendCode(""));
    }

    @Test
    public void logsOnWithPhoneAndPassword() {
        register();
        assertEquals(0, account.login(credentials(PWD)));
        assertTrue(account.isLogon());
        assertEquals(PHONE, account.getUser().loginName);
        assertTrue(account.user.id > 0);
        assertTrue(events.contains(1048577));
        assertNotNull(account.userDao.queryByLoginName(PHONE));
        assertEquals(1, cloud.terminals.size());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        register();
        assertEquals(CloudServer.ERR_PASSWORD, account.login(credentials("wrong")));
        assertFalse(account.isLogon());
    }

    @Test
    public void logsOnAgainWhenTheSessionExpired() {
        register();
        account.login(credentials(PWD));
        account.sessionCookie = "JSESSIONID=expired";
        assertEquals(629144, account.updateUser(account.user));
        assertNotEquals("JSESSIONID=expired", account.sessionCookie);
        account.user.nickName = "driver";
        assertEquals(0, account.updateUser(account.user));
    }

    @Test
    public void logsOnByItselfAtStart() throws Exception {
        register();
        account.login(credentials(PWD));
        AccountService restarted = new AccountService(RuntimeEnvironment.getApplication());
        SdkContext.getInstance().userManager = restarted;
        restarted.init();
        for (int i = 0; i < 100 && !restarted.isLogon(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(restarted.isLogon());
        assertEquals(PHONE, restarted.getUser().loginName);
    }

    @Test
    public void changesTheProfile() {
        register();
        account.login(credentials(PWD));
        User u = account.getUser();
        u.nickName = "nick";
        u.des = "on the road";
        u.sex = User.SEX_FEMALE;
        assertEquals(0, account.updateUser(u));
        User probe = new User();
        probe.id = u.id;
        User again = account.fillUserInfo(probe);
        assertEquals("nick", again.nickName);
        assertEquals("on the road", again.des);
        assertEquals(User.SEX_FEMALE, again.sex);
        assertEquals(0, account.paiyouqManager.resfragDao.getFragCount(u.id));
    }

    @Test
    public void logsOut() {
        register();
        account.login(credentials(PWD));
        assertEquals(0, account.logout());
        assertFalse(account.isLogon());
        assertTrue(account.user.isManualLogout);
        assertTrue(events.contains(1048578));
    }

    @Test
    public void sendsFeedback() {
        register();
        account.login(credentials(PWD));
        assertEquals(0, account.submitFeedback("the map is slow"));
        assertEquals("the map is slow", cloud.feedbacks.get(0).path("feedbackDes").asText());
        assertEquals(PHONE, cloud.feedbacks.get(0).path("user").path("loginName").asText());
    }

    @Test
    public void uploadsTheAvatar() throws Exception {
        register();
        account.login(credentials(PWD));
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(img);
        out.write(new byte[] {1, 2, 3, 4});
        out.close();
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        account.paiyouqManager.uploadAvatar(img.getPath(), account.user, new UploadListener() {
            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onUpdate(Object obj) {
            }

            @Override
            public void onError(Object obj, Exception e) {
                failure[0] = e;
                done.countDown();
            }

            @Override
            public void onComplete(Object obj) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(failure[0]);
        assertTrue(account.user.coverPath.startsWith(ApiUrls.FILE_SERVER + "/"));
        assertEquals(4, HttpRequest.get(account.user.coverPath).bytes().length);
        assertEquals(account.user.coverPath, account.fillUserInfo(account.user).coverPath);
    }
}
