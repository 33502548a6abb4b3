/*
 * Registration screen that collects a phone number, password, nickname and code, and checks them
 * before any request is sent. validateInput gates both startCountdown and doSignup, so an invalid
 * form neither sends a check request nor submits. startCountdown starts RegistCheckTask in the
 * background and a one-second Timer, sharing the countdown, handler and countdownTask fields with
 * helper objects built around this activity. doSignup builds a User and hands it to
 * submitRegistration, which disables both buttons and runs RegisterTask through TaskExecutor.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.text.MessageFormat;
import java.util.Timer;

/**
 * 账号注册
 */
public class AccountRegistActivity extends AbsActionbarActivity {
    /**
     * These views are looked up in onCreate, and the listeners in bindListeners read them, so
     * onCreate must bind them before any listener can fire.
     */
    EditText phoneInput, nickNameInput, passwordInput, confirmInput;
    Context context;
    /**
     * Seconds left on the code timer. It is reset to 120 each time startCountdown passes
     * validation.
     */
    int countdown;
    TextView getCodeButton;
    ImageView phoneIcon, passwordIcon;
    Handler handler = new Handler();

    Runnable countdownTask = new CountdownRunnable(this);

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    /**
     * Validation comes first: on a bad form this returns before the check task is queued or the
     * button is disabled.
     */
    final void startCountdown() {
        if (!validateInput()) {
            return;
        }
        TaskExecutor.execute(new RegistCheckTask(this));
        // Turning off clicks on the code button keeps a second timer from starting while this one
        // runs.
        getCodeButton.setClickable(false);

        // 120 ticks at the 1000 ms period scheduled below gives about two minutes.
        countdown = 120;
        final Timer t = new Timer();
        // ticks once per second until the countdown ends
        t.scheduleAtFixedRate(new RegistCountdownTimerTask(this, t), 0, 1000);
    }

    /**
     * Both loginName and nickName are set to the phone number. The nickname field is only
     * length-checked in validateInput and is not copied into the User.
     */
    public void doSignup(View v) {
        if (!validateInput()) {
            return;
        }
        User user = new User();
        user.phoneNo = phoneInput.getText().toString();
        user.plainPassword = passwordInput.getText().toString();
        user.vcode = confirmInput.getText().toString();
        user.loginName = user.phoneNo;
        user.nickName = user.phoneNo;
        // The keyboard is hidden before the request starts.
        hideKeyboard();
        submitRegistration(user);
    }

    private void submitRegistration(User account) {
        // The complete button and the code button are disabled before the task is queued, so a
        // second tap cannot queue another RegisterTask. Nothing here turns them back on.
        findViewById(R.id.regist_complete_button).setEnabled(false);
        getCodeButton.setClickable(false);
        TaskExecutor.execute(new RegisterTask(this, account));
    }

    /**
     * hideSoftInputFromWindow is called once for each of the four inputs, whichever of them holds
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(nickNameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
    }

    /**
     * Rules are checked in order, and only the first field that fails gets an error. For example,
     * a bad phone number plus a 3-character password shows only the phone error. The password
     * needs at least 6 characters, and 6 is passed into the message format. An empty nickname
     * passes, but one longer than 20 fails.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
            phoneInput.setError(getString(R.string.account_regist_phoneno_rule));
        } else if (passwordInput.getText().toString().length() < 6) {
            passwordInput.setError(MessageFormat.format(getString(R.string.account_regist_password_rule), 6));
        } else if (nickNameInput.getText().toString().length() > 20) {
            nickNameInput.setError(getString(R.string.account_regist_nickname_rule));
        } else {
            validate = true;
        }
        return validate;
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        nickNameInput.setOnFocusChangeListener(new NickNameFocusListener(this));
        getCodeButton.setOnClickListener(new RegistSubmitListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_regist2);
        this.context = this;
        passwordInput = (EditText) findViewById(R.id.regist_password_input);
        passwordIcon = (ImageView) findViewById(R.id.regist_password_icon);
        // The 20-character filter caps the password as it is typed, so validateInput only has to
        // check the lower bound of 6.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneInput = (EditText) findViewById(R.id.regist_phoneno_input);
        phoneIcon = (ImageView) findViewById(R.id.regist_phoneno_icon);
        nickNameInput = (EditText) findViewById(R.id.regist_nickname_input);
        getCodeButton = (TextView) findViewById(R.id.regist_getcode_button);
        confirmInput = (EditText) findViewById(R.id.regist_confirmpwd_input);
        // The code section is hidden, yet doSignup still reads confirmInput into vcode.
        findViewById(R.id.verifycode_layout).setVisibility(View.GONE);
        bindListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The back animation is applied after finish so that leaving the screen uses it.
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


}
