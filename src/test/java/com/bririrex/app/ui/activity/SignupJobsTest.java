/*
 * Drives registration and the password reset through LogonActivity's links, and opens
 * ResFragmentInfoActivity and AccountVerifyActivity directly. Verification codes are read from the
 * server with AppStart.cloud.issuedCode, where null means none was sent. Each flow checks field
 * errors in order, shows that a wrong code changes nothing, and finally calls logsOn to see which
 * password the server accepts. Field checks are shown to block requests because no code was issued
 * afterwards.
 */
package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.MessageFormat;
import java.util.concurrent.Callable;

/**
 * Registering with the SMS code and resetting the password, both reached from the log-on screen
 * that the drawer's profile item opens; the info form (no caller in the code) and its verify
 * screen; and the answers to a wrong code and to bad or empty fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupJobsTest extends AccountJobs {

    /**
     * Differs from PWD, so a successful logsOn(NEW_PWD) proves the reset took effect.
     */
    private static final String NEW_PWD = "another456";

    /** Drawer profile item (logged off) -> LogonActivity -> one of its links. */
    private Activity fromLogon(int link) {
        Activity logon = drawer(R.id.slideLeftProfileView);
        assertEquals(LogonActivity.class, logon.getClass());
        click(logon, link);
        return follow(logon);
    }

    /**
     * Logs on through the account service instead of the screen; a result of 0 means the server
     * accepted the password.
     */
    private static boolean logsOn(String password) {
        User u = new User();
        u.phoneNo = PHONE;
        u.plainPassword = password;
        return account().login(u) == 0;
    }

    /**
     * Polled until the server holds a code for PHONE.
     */
    private static Callable<Boolean> codeIssued() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStart.cloud.issuedCode(PHONE) != null;
            }
        };
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        final AccountRegistActivity screen = (AccountRegistActivity) fromLogon(R.id.logon_register_text);
        type(screen, R.id.regist_phoneno_input, PHONE);
        type(screen, R.id.regist_password_input, PWD);
        click(screen, R.id.regist_getcode_button);
        assertTrue(await(codeIssued()));
        // After the request, the get-code button stops taking clicks and the code field shows.
        assertFalse(screen.getCodeButton.isClickable());
        assertTrue(screen.findViewById(R.id.regist_confirmpwd_input).isShown());
        // The code goes into regist_confirmpwd_input.
        type(screen, R.id.regist_confirmpwd_input, AppStart.cloud.issuedCode(PHONE));
        click(screen, R.id.regist_complete_button);
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.regist_success)));
        assertTrue(logsOn(PWD));
    }

    @Test
    public void aWrongCodeIsMarkedOnTheCodeFieldAndTheFormCanBeSentAgain() throws Exception {
        final AccountRegistActivity screen = (AccountRegistActivity) fromLogon(R.id.logon_register_text);
        type(screen, R.id.regist_phoneno_input, PHONE);
        type(screen, R.id.regist_password_input, PWD);
        click(screen, R.id.regist_getcode_button);
        assertTrue(await(codeIssued()));
        // Prefixing "x" makes the typed code differ from the issued one.
        type(screen, R.id.regist_confirmpwd_input, "x" + AppStart.cloud.issuedCode(PHONE));
        click(screen, R.id.regist_complete_button);
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The error appears only after the server answers, so it is polled.
                return errorOf(screen, R.id.regist_confirmpwd_input) != null;
            }
        }));
        assertEquals(screen.getString(R.string.account_error_incorrect_verify),
                String.valueOf(errorOf(screen, R.id.regist_confirmpwd_input)));
        // The complete button is enabled again, so the form can be sent once more.
        assertTrue(screen.findViewById(R.id.regist_complete_button).isEnabled());
        assertFalse(screen.isFinishing());
        // No account was created, so the log-on fails.
        assertFalse(logsOn(PWD));
    }

    @Test
    public void registerFieldsAreCheckedInOrderBeforeAnyRequest() throws Exception {
        AccountRegistActivity screen = (AccountRegistActivity) fromLogon(R.id.logon_register_text);
        // With every field empty, the phone is reported first; the password rule is checked next
        // on the get-code click.
        click(screen, R.id.regist_complete_button);
        assertEquals(screen.getString(R.string.account_regist_phoneno_rule), String.valueOf(errorOf(screen, R.id.regist_phoneno_input)));
        type(screen, R.id.regist_phoneno_input, PHONE);
        type(screen, R.id.regist_password_input, "123");
        click(screen, R.id.regist_getcode_button);
        // MessageFormat fills the rule's placeholder with 6; "123" has three characters.
        assertEquals(MessageFormat.format(screen.getString(R.string.account_regist_password_rule), 6),
                String.valueOf(errorOf(screen, R.id.regist_password_input)));
        Thread.sleep(200);
        idle();
        // No code was sent, and the button still takes clicks.
        assertNull(AppStart.cloud.issuedCode(PHONE));
        assertTrue(screen.getCodeButton.isClickable());
    }

    @Test
    public void theInfoFormChecksItsFieldsAndRegistersThroughTheVerifyScreen() throws Exception {
        // ResFragmentInfoActivity has no caller in the code: it is opened directly.
        ResFragmentInfoActivity form = Robolectric.buildActivity(ResFragmentInfoActivity.class).setup().get();
        // doNext is called directly with a null view; each call reports the first bad field in the
        // order phone, password, nickname.
        form.doNext(null);
        assertEquals(form.getString(R.string.account_phone_input_error), String.valueOf(errorOf(form, R.id.phone_input)));
        type(form, R.id.phone_input, PHONE);
        type(form, R.id.input_password, "123");
        form.doNext(null);
        assertEquals(MessageFormat.format(form.getString(R.string.account_pwd_input_error), 6),
                String.valueOf(errorOf(form, R.id.input_password)));
        type(form, R.id.input_password, PWD);
        form.doNext(null);
        assertEquals(form.getString(R.string.account_nickname_input_error), String.valueOf(errorOf(form, R.id.account_input)));
        type(form, R.id.account_input, "driver");
        form.doNext(null);
        // A filled form finishes and starts the verify screen.
        assertTrue(form.isFinishing());
        // the verify screen sends the code to the form's phone as it opens
        AccountVerifyActivity screen = (AccountVerifyActivity) follow(form);
        assertTrue(await(codeIssued()));
        String code = AppStart.cloud.issuedCode(PHONE);
        // A wrong four-digit code: for "0421" this types "0422", and for "9999" it types "0000"
        // because 10000 % 10000 is 0.
        type(screen, R.id.regist_confirmpwd_input, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        screen.doNext(null);
        assertTrue(awaitToast(screen.getString(R.string.account_error_incorrect_verify)));
        assertFalse(screen.isFinishing());
        type(screen, R.id.regist_confirmpwd_input, code);
        screen.doNext(null);
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.regist_success)));
        assertTrue(logsOn(PWD));
    }

    @Test
    public void theVerifyScreenWantsFourDigits() throws Exception {
        // the screen stores the code on the service's current user, which must exist
        loggedOn();
        AccountVerifyActivity screen = Robolectric.buildActivity(AccountVerifyActivity.class).setup().get();
        opened.add(screen);
        // Two digits, fewer than the four the screen requires.
        type(screen, R.id.regist_confirmpwd_input, "12");
        screen.doNext(null);
        assertEquals(screen.getString(R.string.account_regist_code_rule), String.valueOf(errorOf(screen, R.id.regist_confirmpwd_input)));
    }

    @Test
    public void resetsThePassword() throws Exception {
        registered(PHONE);
        final SignResetActivity screen = (SignResetActivity) fromLogon(R.id.logon_forgot_text);
        type(screen, R.id.phone_input, PHONE);
        type(screen, R.id.input_password, NEW_PWD);
        click(screen, R.id.send_verification_code);
        // The reset is submitted with resend_verification_code, so the test waits until it takes
        // clicks as well as until the code exists.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStart.cloud.issuedCode(PHONE) != null && screen.findViewById(R.id.resend_verification_code).isClickable();
            }
        }));
        // The send button stops taking clicks once the code is sent.
        assertFalse(screen.sendCodeButton.isClickable());
        type(screen, R.id.input_vcode, AppStart.cloud.issuedCode(PHONE));
        click(screen, R.id.resend_verification_code);
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.account_reset_pwd_ok)));
        assertTrue(logsOn(NEW_PWD));
    }

    @Test
    public void aWrongResetCodeLeavesThePassword() throws Exception {
        registered(PHONE);
        SignResetActivity screen = (SignResetActivity) fromLogon(R.id.logon_forgot_text);
        type(screen, R.id.phone_input, PHONE);
        type(screen, R.id.input_password, NEW_PWD);
        click(screen, R.id.send_verification_code);
        assertTrue(await(codeIssued()));
        // Submitting with an empty code only marks the code field.
        click(screen, R.id.resend_verification_code);
        assertEquals(screen.getString(R.string.account_vcode_noblank), String.valueOf(errorOf(screen, R.id.input_vcode)));
        // "x" is a code the server rejects, so the reset fails with a toast.
        type(screen, R.id.input_vcode, "x");
        click(screen, R.id.resend_verification_code);
        assertTrue(awaitToast(screen.getString(R.string.account_reset_pwd_falied)));
        assertFalse(screen.isFinishing());
        // The old password still logs on.
        assertTrue(logsOn(PWD));
    }

    @Test
    public void aShortNewPasswordIsMarkedBeforeAnyRequest() throws Exception {
        registered(PHONE);
        SignResetActivity screen = (SignResetActivity) fromLogon(R.id.logon_forgot_text);
        type(screen, R.id.phone_input, PHONE);
        type(screen, R.id.input_password, "123");
        // A short new password is marked before any code is requested; the wait and idle give a
        // wrongly sent request time to arrive.
        click(screen, R.id.send_verification_code);
        assertEquals(MessageFormat.format(screen.getString(R.string.account_pwd_input_error), 6),
                String.valueOf(errorOf(screen, R.id.input_password)));
        Thread.sleep(200);
        idle();
        assertNull(AppStart.cloud.issuedCode(PHONE));
        assertTrue(screen.sendCodeButton.isClickable());
    }
}
