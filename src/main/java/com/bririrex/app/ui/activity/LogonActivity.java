package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

/**
 * 登录界面: phone number and password; the login button (or the menu item) submits, the two links
 * open registration and password reset. LogonLoginTask closes it after a successful login.
 */
public class LogonActivity extends AbsActionbarActivity {
    EditText phoneInput, passwordInput;

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_logon);
        phoneInput = (EditText) findViewById(R.id.logon_phone_input);
        passwordInput = (EditText) findViewById(R.id.logon_password_input);
        findViewById(R.id.logon_submit_button).setOnClickListener(new LogonFormClickListener(this));
        findViewById(R.id.logon_forgot_text).setOnClickListener(new LogonForgotClickListener(this));
        findViewById(R.id.logon_register_text).setOnClickListener(new LogonRegisterClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_signin_submit:
                submitForm();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An invalid phone number or an empty password marks its field; otherwise the login runs.
     */
    void submitForm() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!CommonUtils.isPhoneNumber(phone)) {
            phoneInput.setError(getString(R.string.account_phone_error));
        } else if (StringUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.account_pwd_noblank));
        } else {
            User user = new User();
            user.phoneNo = phone;
            user.plainPassword = password;
            TaskExecutor.execute(new LogonLoginTask(this, user));
        }
    }

    void openRegister() {
        startActivity(new Intent(this, AccountRegistActivity.class));
    }

    void openForgotPassword() {
        startActivity(new Intent(this, SignResetActivity.class));
    }
}
