/*
 * Collects a phone number, password and account name for a new account, checks them and passes
 * them on to verification. doNext validates the three boxes in order and stops at the first
 * failure with an error on that box. Otherwise it builds a User, stores it as SdkContext's
 * userManager.user and replaces this screen with AccountVerifyActivity. bindListeners attaches
 * watchers to the phone and password boxes and a focus listener to the account box, so it needs
 * the views found in onCreate first.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.text.MessageFormat;

public class ResFragmentInfoActivity extends AbsActionbarActivity {
    EditText passwordInput;
    ImageView passwordClear;
    EditText phoneInput;
    ImageView phoneClear;
    EditText accountInput;
    
    private void bindListeners(){
        phoneInput.addTextChangedListener(new ResFragPhoneWatcher(this));
        passwordInput.addTextChangedListener(new ResFragPasswordWatcher(this));
        accountInput.setOnFocusChangeListener(new ResFragAccountFocusListener(this));
    }
    
    @Override
    protected boolean isSdkResumable() {
        return false;
    }
    
    public void doNext(View v) {
        // Each failed check returns at once, so a bad phone number hides any password or name
        // error. Example: the password "abc12" has 5 characters and fails with the message
        // formatted with 6. An account name of 21 characters fails the 20-character limit.
        if(!CommonUtils.isPhoneNumber(phoneInput.getText().toString())){
            phoneInput.setError(getString(R.string.account_phone_input_error));
            return;
        }else if(StringUtils.isEmpty(passwordInput.getText().toString())||passwordInput.getText().toString().length()<6){
            passwordInput.setError(MessageFormat.format(getString(R.string.account_pwd_input_error), 6));
            return;
        }else if(StringUtils.isEmpty(accountInput.getText().toString())||accountInput.getText().toString().length()>20){
            accountInput.setError(getString(R.string.account_nickname_input_error));
            return;
        }
        
        User user = new User();
        user.phoneNo = phoneInput.getText().toString();
        user.plainPassword = passwordInput.getText().toString();
        user.loginName = accountInput.getText().toString();
        // The account box feeds both loginName and nickName.
        user.nickName=  accountInput.getText().toString();
        // The pending user is left on the shared userManager rather than placed in the Intent,
        // which carries no extras.
        SdkContext.getInstance().userManager.user = user;
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        startActivity(intent);
        // finish removes this screen, so going back from verification does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resfrag_info);
        passwordInput = (EditText)findViewById(R.id.input_password);
        passwordClear = (ImageView)findViewById(R.id.input_password_clear);
        // The filter caps the password at 20 characters, while doNext requires at least 6.
        passwordInput.setFilters(new InputFilter[] {new LengthFilter(20)});
        phoneInput = (EditText)findViewById(R.id.phone_input);
        phoneClear = (ImageView)findViewById(R.id.phone_clear);
        accountInput = (EditText)findViewById(R.id.account_input);
        // Listeners are bound only after every view field has been found.
        bindListeners();
    }
}
