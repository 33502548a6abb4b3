/*
 * Confirm callback for a transfer switch. True starts an upload to the selected device. False may
 * open password entry for that device and reports the transfer as canceled. It returns true in
 * every case.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class SwitchChangeListener implements ConfirmCallback {

    final SlideAboutActivity activity;

    SwitchChangeListener(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(Object obj, boolean bln) {
        // obj must be a Boolean; the second argument is not read.
        boolean enabledChecked = (Boolean) obj;
        if (enabledChecked) {
            // A disconnected device gets no action and no toast. A connected device with unusable
            // storage only gets the storage toast.
            if (this.activity.selectedDevice.isConnected) {
                if (!this.activity.selectedDevice.isStorageUsable()) {
                    ToastUtils.showShortRes(R.string.cannot_transfer_due_to_sdcard_problem);
                } else {
                    // The download dialog is shown before startUpload, so it exists before the
                    // listener's first callbacks.
                    this.activity.showDownloadDialog();
                    SdkContext.getInstance().upgradeManager.startUpload(this.activity.selectedDevice, this.activity.downloadListener);
                }
            }
        } else {
            // Login level 3 for the device's ssid opens PwdInputActivity with its uuid and bssid.
            // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, which reuses that activity when it is
            // already on top. The canceled toast shows at any level.
            if (3 == this.activity.sdkPlayback.wifiHelper.queryLoginLevel(this.activity.selectedDevice.ssid)) {
                Intent intent = new Intent(this.activity.getAppContext(), PwdInputActivity.class);
                intent.putExtra("extra_uuid", this.activity.selectedDevice.devUuid);
                intent.putExtra("extra_bssid", this.activity.selectedDevice.bssid);
                intent.putExtra("key_into_view", 0);
                intent.setFlags(0x20000000);
                this.activity.startActivity(intent);
            }
            ToastUtils.showShortRes(R.string.transfer_canceled);
        }
        return true;
    }
}
