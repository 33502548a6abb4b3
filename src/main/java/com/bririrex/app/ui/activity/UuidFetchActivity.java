/*
 * Form screen with account, password and verification-code fields and a result view. On creation
 * it hides the progress view and queues UuidStatsTask. The submit button asks the wifi connector
 * to report the network state to a UuidFetchListener. submitForm validates the fields, builds a
 * User from them and queues UuidAddTask, while requestBinding queues UuidBindTask.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.text.MessageFormat;

public class UuidFetchActivity  extends AbsActionbarActivity implements View.OnClickListener {
    private EditText                        accountInput;
    private EditText                        passwordInput;
    /**
     * codeInput, resultView and progressView are package-private, so other classes in this package
     * can reach them.
     */
    EditText                        codeInput;
    private View                          submitButton;
    TextView                        resultView;
    View                          progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_uuid_fetch);
        setContentView(R.layout.activity_uuid_fetch);

        accountInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        codeInput = (EditText) findViewById(R.id.code_input);
        progressView = findViewById(R.id.progress_view);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        resultView = (TextView) findViewById(R.id.result_view);
        // The progress view starts hidden, and submitForm shows it again.
        hideProgress();

        fetchAccountInfo();
    }
    
    private void hideProgress() {
        progressView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Package-private and final so other classes in this package can trigger it; each call queues
     * a new task.
     */
    final void fetchAccountInfo() {
        TaskExecutor.execute(new UuidStatsTask(this));
    }
    
    final void requestBinding() {
        TaskExecutor.execute(new UuidBindTask(this));
    }
    
    /**
     * Checks account, password and code in that order and puts an error only on the first empty
     * field, returning true only when none is empty. For example, an empty account and an empty
     * code set just the account error and return false.
     */
    private boolean validateInputs() {
        boolean result = false;
        if (StringUtils.isEmpty(accountInput.getText().toString())) {
            accountInput.setError(getString(R.string.empty_username_tip));
        } else if (StringUtils.isEmpty(passwordInput.getText().toString())) {
            passwordInput.setError(MessageFormat.format(getString(R.string.short_password_hint), 6));
        } else if (StringUtils.isEmpty(codeInput.getText().toString())) {
            codeInput.setError(getString(R.string.alert_dialog_msg_please_input_verification_code));
        } else {
            result = true;
        }
        return result;
    }
    
    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void submitForm() {
        if (!validateInputs()) {
            return;
        }
        // The progress view appears only after validation passes.
        progressView.setVisibility(View.VISIBLE);
        User user = new User();
        user.loginName = accountInput.getText().toString();
        // The account text serves as both login name and phone number; the verification code is
        // not put into the User.
        user.phoneNo = user.loginName;
        user.plainPassword = passwordInput.getText().toString();
        TaskExecutor.execute(new UuidAddTask(this, user));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // The submit click does not call submitForm here; it passes a UuidFetchListener
                // for this activity to notifyNetworkState.
                SdkContext.getInstance().wifiController.connector.notifyNetworkState(new UuidFetchListener(this));
                break;
        }
    }
}
