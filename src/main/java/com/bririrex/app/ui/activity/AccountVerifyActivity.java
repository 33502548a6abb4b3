/*
 * Verification-code step that sends a code as soon as the screen opens and then checks the code
 * the user types. startCountdown runs SendCodeTask through TaskExecutor and starts a one-second
 * Timer that shares countdown, handler and countdownTask with helper objects built around this
 * activity. doNext copies the typed code onto the SDK's current User, then runs VerifyAccountTask
 * only when the code is exactly four characters long.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.util.Timer;

public class AccountVerifyActivity extends AbsActionbarActivity implements View.OnClickListener {
    TextView getCodeButton;
    /**
     * Only this initializer sets the value to 120. startCountdown does not reset it.
     */
    int countdown = 120;
    Handler handler = new Handler();
    private EditText codeInput;

    Runnable countdownTask = new VerifyCountdownRunnable(this);

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    final void startCountdown() {
        TaskExecutor.execute(new SendCodeTask(this));
        getCodeButton.setClickable(false);

        final Timer t = new Timer();
        // ticks once per second until the countdown ends
        t.scheduleAtFixedRate(new VerifyCountdownTimerTask(this, t), 0, 1000);
    }

    public void doNext(View v) {
        // The code is stored on the user before the check below, so input that fails the check is
        // stored too.
        SdkContext.getInstance().userManager.getUser().vcode = codeInput.getText().toString();
        // The code must be exactly 4 characters: "123" or an empty field shows the error, while
        // "1234" goes on to verifyCode.
        if (StringUtils.isEmpty(codeInput.getText().toString()) || codeInput.getText().toString().length() != 4) {
            codeInput.setError(getString(R.string.account_regist_code_rule));
        } else {
            verifyCode();
        }
    }

    private void verifyCode() {
        TaskExecutor.execute(new VerifyAccountTask(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_getcode_button:
                startCountdown();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify);
        getCodeButton = (TextView) findViewById(R.id.regist_getcode_button);
        codeInput = (EditText) findViewById(R.id.regist_confirmpwd_input);

        // The first code request and the countdown start right away, before the button listener is
        // bound.
        startCountdown();
        getCodeButton.setOnClickListener(new VerifySubmitListener(this));
    }
}
