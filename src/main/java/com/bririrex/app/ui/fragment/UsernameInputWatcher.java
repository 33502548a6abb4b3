/*
 * Rejects username input that is not printable ASCII by putting back the last accepted text and
 * moving the cursor to its end. lastText changes only when the input passes the check. The
 * restoring setText runs this method again with text that passes, so the loop stops.
 */
package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.bririrex.app.sdk.utils.StringUtils;

class UsernameInputWatcher implements TextWatcher {
    String lastText = "";
    final SettingDeviceAccountFragment fragment;

    UsernameInputWatcher(SettingDeviceAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!StringUtils.isPrintableAscii(s.toString())) {
            if (StringUtils.isPrintableAscii(this.lastText)) {
                this.fragment.usernameInput.setText(this.lastText);
                this.fragment.usernameInput.setSelection(this.lastText.length());
            }
        } else {
            this.lastText = s.toString();
        }
    }
}
