/*
 * Click listener for the password confirm button: it reads passwordInput, refuses short input with
 * an error, and otherwise hides the keyboard and calls submitPassword.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

import java.text.MessageFormat;

/**
 * Confirm button of PwdInputActivity: a password of at least 8 characters is tried on the camera.
 */
class PwdConfirmClickListener implements View.OnClickListener {
    final PwdInputActivity activity;

    PwdConfirmClickListener(PwdInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String pwd = activity.passwordInput.getText().toString();
        // An empty or short password gets the same message; 7 characters are refused and 8 pass.
        if (StringUtils.isEmpty(pwd) || pwd.length() < 8) {
            // MessageFormat puts the minimum length 8 into the string's placeholder.
            activity.showError(MessageFormat.format(activity.getString(R.string.wifi_password_too_short), new Object[]{Integer.valueOf(8)}));
            return;
        }
        activity.hideKeyboard();
        activity.submitPassword(pwd);
    }
}
