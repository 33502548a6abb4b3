/*
 * Runs the password reset form: a phone number, a verification code sent to it and a countdown
 * before another code can be requested. startCountdown queues SignResetSendCodeTask, disables the
 * send button, resets countdown to 120 and starts a Timer that ticks every second with
 * SignResetTimerTask. register queues SignResetSubmitTask with the phone, code and password.
 * onCreate prefills the phone box from the signed-in user's loginName when there is a user.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.text.MessageFormat;
import java.util.Timer;

/**
 * 
 * 密码重置界面
 * 
 */
public class SignResetActivity extends AbsActionbarActivity {
    TextView sendCodeButton, phoneInput, codeInput;
    ImageView phoneClear, codeClear;
    TextView  countdownText;
    private TextView resendButton;

    /**
     * Seconds left before a resend. startCountdown sets it back to 120 on every send.
     */
    int countdown = 120;
    /**
     * Bound to the main thread's Looper, since the activity is constructed on that thread.
     */
    Handler handler = new Handler();

    Runnable countdownTask = new SignResetCountdownRunnable(this);

    final void startCountdown(String phoneNo) {
        TaskExecutor.execute(new SignResetSendCodeTask(this, phoneNo));
        sendCodeButton.setClickable(false);
        countdown = 120;
        final Timer timer = new Timer();
        // The first tick fires at once and the next ones come every 1000 ms. The task receives the
        // Timer itself, and nothing else holds a reference to it.
        timer.scheduleAtFixedRate(new SignResetTimerTask(this,timer), 0, 1000);
    }

    final void register(final String phoneNo, final String code, final String password) {
        TaskExecutor.execute(new SignResetSubmitTask(this,phoneNo,code,password));
    }

    private void bindListeners() {
        sendCodeButton.setOnClickListener(new SignResetSendCodeListener(this));
        // Resend starts out unclickable.
        resendButton.setClickable(false);
        resendButton.setOnClickListener(new SignResetResendListener(this));
        phoneInput.addTextChangedListener(new SignResetPhoneWatcher(this));

        codeInput.addTextChangedListener(new SignResetCodeWatcher(this));
    }

    final boolean validateInputs() {
        boolean isOkay = true;
        // Stops at the first failure. Example: a valid phone number with a 5-digit code fails the
        // second check, with the length message formatted with 6.
        if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
            phoneInput.setError(this.getString(R.string.account_phone_input_error));
            isOkay = false;
        } else if (codeInput.getText().toString().length() < 6) {
            codeInput.setError(MessageFormat.format(getString(R.string.account_pwd_input_error), 6));
            isOkay = false;
        }
        return isOkay;
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(3);
        setContentView(R.layout.sign_reset);
        sendCodeButton = (TextView) findViewById(R.id.send_verification_code);
        phoneInput = (TextView) findViewById(R.id.phone_input);
        phoneClear = (ImageView) findViewById(R.id.phone_clear);
        // The code box uses the input_password view and is capped at 20 characters.
        codeInput = (TextView) findViewById(R.id.input_password);
        codeClear = (ImageView) findViewById(R.id.input_password_clear);
        codeInput.setFilters(new InputFilter[] {new LengthFilter(20)});
        countdownText = (TextView) findViewById(R.id.time_count_down);
        resendButton = (TextView) findViewById(R.id.resend_verification_code);
        User account = SdkContext.getInstance().userManager.user;
        // With no signed-in user, the phone box is left as laid out.
        if (account != null) {
            phoneInput.setText(account.loginName);
            phoneClear.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The custom exit transition runs right after finish, for the home button only.
                overridePendingTransition(R.anim.alpha_in, R.anim.scale_out);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
