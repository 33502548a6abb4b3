/*
 * Drives the log-on screen end to end against AppStart.cloud, a server object that the tests seed,
 * stop and inspect. Each form test first seeds an account with registered, fills and submits the
 * form through logonScreen, then checks the toast, whether the screen closed, account().isLogon()
 * and the locally stored user. The automatic log-on tests instead wait for server-side state,
 * restart the app or drop the session, and poll with await until the account service catches up.
 */
package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * Log-on with phone and password (from the drawer's profile item), its wrong-password and
 * empty-field answers, and log-on by itself at start, again when the server says the session
 * expired (629144).
 */
@RunWith(RobolectricTestRunner.class)
public class LogonJobsTest extends AccountJobs {

    /**
     * Works only while logged off, because the drawer's profile item must open LogonActivity for
     * the class check to pass. It returns right after the submit click without waiting, so each
     * test picks what to await.
     */
    private Activity logonScreen(String phone, String password) {
        Activity screen = drawer(R.id.slideLeftProfileView);
        assertEquals(LogonActivity.class, screen.getClass());
        type(screen, R.id.logon_phone_input, phone);
        type(screen, R.id.logon_password_input, password);
        click(screen, R.id.logon_submit_button);
        return screen;
    }

    @Test
    public void logsOnWithPhoneAndPassword() throws Exception {
        registered(PHONE);
        Activity screen = logonScreen(PHONE, PWD);
        // The screen has to close before the success toast and the stored user are checked.
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.login_success)));
        assertTrue(account().isLogon());
        assertEquals(PHONE, account().userDao.queryByLoginName(PHONE).phoneNo);
        // The main screen's header picks up the logged-on user; its nickname equals the phone
        // here.
        assertTrue(awaitText(main, R.id.nicknameTxt, PHONE));
    }

    @Test
    public void aWrongPasswordIsAnsweredWithTheError() throws Exception {
        registered(PHONE);
        Activity screen = logonScreen(PHONE, "wrong-one");
        assertTrue(awaitToast(screen.getString(R.string.error_password)));
        // The screen stays open after the error, so the user can try again.
        assertFalse(screen.isFinishing());
        assertFalse(account().isLogon());
    }

    @Test
    public void anUnreachableServerIsAnsweredWithTheError() throws Exception {
        registered(PHONE);
        // With the server stopped the request fails, and the app answers with the same password
        // error toast that a wrong password gets.
        AppStart.cloud.stop();
        Activity screen = logonScreen(PHONE, PWD);
        assertTrue(awaitToast(screen.getString(R.string.error_password)));
        assertFalse(account().isLogon());
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() throws Exception {
        registered(PHONE);
        Activity screen = logonScreen(PHONE, "");
        // String.valueOf turns a missing error into "null", so the assertion fails instead of
        // throwing a NullPointerException.
        assertEquals(screen.getString(R.string.account_pwd_noblank), String.valueOf(errorOf(screen, R.id.logon_password_input)));
        type(screen, R.id.logon_phone_input, "");
        type(screen, R.id.logon_password_input, PWD);
        click(screen, R.id.logon_submit_button);
        assertEquals(screen.getString(R.string.account_phone_error), String.valueOf(errorOf(screen, R.id.logon_phone_input)));
        // Waits briefly and runs pending main-thread work, so a request sent anyway would have
        // logged on before the checks below.
        Thread.sleep(200);
        idle();
        assertFalse(account().isLogon());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logsOnByItselfAtStart() throws Exception {
        // Polls until the server lists at least one terminal, so the start-up exchange has
        // finished before the restart.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStart.cloud.terminals.size() > 0;
            }
        }));
        loggedOn();
        // main is replaced with the restarted activity, so later helpers act on the new screen.
        main = AppStart.restart();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account().isLogon();
            }
        }));
        assertEquals(PHONE, account().getUser().loginName);
    }

    @Test
    public void logsOnAgainWhenTheSessionExpired() throws Exception {
        final User me = loggedOn();
        // The cookie is kept so the poll below can tell when a fresh log-on has replaced it.
        final String expired = account().sessionCookie;
        // the server drops the session
        assertEquals(200, HttpRequest.get(ApiUrls.SERVER + "/app/logout").header("Cookie", expired).code());

        // the profile's first request (the clip count) is answered 629144: the app logs on again
        Activity profile = drawer(R.id.slideLeftProfileView);
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !expired.equals(account().sessionCookie);
            }
        }));
        assertTrue(account().isLogon());
        // A change made after the new log-on must reach the server, which shows the new session is
        // accepted.
        click(profile, R.id.sex_container);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(User.SEX_FEMALE);
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fresh User carrying only the id, so the sex compared is the one fillUserInfo
                // fills in, not a value left on me.
                User probe = new User();
                probe.id = me.id;
                return account().fillUserInfo(probe).sex == User.SEX_FEMALE;
            }
        }));
    }
}
