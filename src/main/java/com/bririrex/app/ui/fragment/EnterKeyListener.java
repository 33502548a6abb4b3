/*
 * Hides the keyboard when Enter (key code 66) goes down (action 0). Returning false lets the view
 * still handle the key as usual.
 */
package com.bririrex.app.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final SettingDeviceAccountFragment fragment;

    EnterKeyListener(SettingDeviceAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == 66 && event.getAction() == 0) {
            this.fragment.hideKeyboard();
        }
        return false;
    }
}
