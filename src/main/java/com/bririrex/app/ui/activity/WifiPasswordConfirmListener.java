/*
 * Checks the chosen network and its password before connecting. It rejects a missing or
 * out-of-range selection and a password shorter than 8 characters, and only then calls prepareTask
 * and startConnect with the selected WifiInfo2.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;

import java.text.MessageFormat;

class WifiPasswordConfirmListener implements View.OnClickListener {
    final DeviceSearchActivity activity;

    WifiPasswordConfirmListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // selectedPosition can be negative, or beyond a list that shrank after a rescan; either
        // case shows the "no network selected" toast.
        if (this.activity.selectedPosition < 0 || this.activity.selectedPosition >= this.activity.wifiList.size()) {
            ToastUtils.makeText(this.activity.getBaseContext(), R.string.device_search_not_select_aplist, 0).show();
            return;
        }
        WifiInfo2 wifiInfo = this.activity.wifiList.get(this.activity.selectedPosition);
        // The typed password is written onto the list entry before the length check, so a rejected
        // password still stays on the entry.
        wifiInfo.password = this.activity.passwordInput.getText().toString();
        if (StringUtils.isEmpty(wifiInfo.password) || wifiInfo.password.length() < 8) {
            // The minimum length 8 is passed into the message, so the text shows the same number
            // the check uses.
            this.activity.showError(MessageFormat.format(this.activity.getString(R.string.wifi_password_too_short), new Object[]{Integer.valueOf(8)}));
            return;
        }
        this.activity.prepareTask();
        this.activity.startConnect(wifiInfo);
    }
}
