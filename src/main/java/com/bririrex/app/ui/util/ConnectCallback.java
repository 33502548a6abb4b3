/*
 * Follows a Wi-Fi join that DeviceConnector starts through connector.connectToDevice.
 * onStateChecked shows a progress dialog when the phone is not yet on the device network; onResult
 * closes it, then either hands login to a ConnectRetryThread or ends the attempt and confirms the
 * caller's callback.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

final class ConnectCallback implements ConnectListener {
    LoadingDialog loadingDialog;

    final Context context;
    /**
     * From isSetting: true uses a LoadingDialog kept in loadingDialog, false a WaitingDialog that
     * is not kept, so isCanceled then stays false.
     */
    final boolean showLoading;
    final Device device;
    final ConfirmCallback callback;

    ConnectCallback(Context context, boolean isSetting, Device device, ConfirmCallback callback) {
        this.context = context;
        showLoading = isSetting;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public boolean isCanceled() {
        return loadingDialog != null ? loadingDialog.isCancelled() : false;
    }

    @Override
    public void onFailed(int errCode) {

    }

    @Override
    public boolean onStateChecked(boolean deviceWifi, boolean mobileNetwork) {
        // The dialog appears only when deviceWifi is false, and that same flag is returned.
        if (!deviceWifi) {
            String message = context.getString(R.string.toast_connect_connecting);
            if (showLoading) {
                loadingDialog = new LoadingDialog(context, message);
                loadingDialog.showFor(25);
            } else {
                WaitingDialog.create(context, message).showFor(25);
            }
        }
        return deviceWifi;
    }

    @Override
    public void onResult(boolean result, boolean deviceWifi) {
        if (loadingDialog != null) {
            // Once the loading dialog is cancelled, this returns early: the callback is not called
            // and connecting stays set.
            if (loadingDialog.isCancelled())
                return;
            loadingDialog.dismiss();
        } else {
            WaitingDialog.dismissAll();
        }

        // A successful join to a device not yet logged in passes login to ConnectRetryThread,
        // which clears connecting itself; every other case ends the attempt here.
        if (!device.isConnected && result) {
            (new ConnectRetryThread(this)).start();
        } else {
            DeviceConnector.connecting = false;
            if (SdkConfig.isPhoneMode())
                callback.onConfirm(result, deviceWifi);
        }

        // Outside phone mode the callback hears the result at once, even while the retry thread is
        // still logging in.
        if (!SdkConfig.isPhoneMode())
            callback.onConfirm(result, deviceWifi);
    }
}
