/*
 * Joins the Wi-Fi access point the user chose on the search screen, finds a device on it, connects
 * and logs in, stores the device, and reports the outcome. onPreExecute shows a loading dialog,
 * and the background loop polls its cancelled flag between steps. connectWifi returns 0 on success
 * or a result code otherwise. showConnectResult, on the UI thread, maps that code to a toast, an
 * error message, a dialog or a follow-up screen. The activity's isAddingCamera flag is cleared
 * whenever the background step ends.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.util.List;

class DeviceConnectTask extends AsyncTask {
    /**
     * Local result codes returned by connectWifi. None of them matches a branch in
     * showConnectResult, so they end in the generic failure toast, unless the helper reports
     * status 3 for the SSID or the dialog was cancelled.
     */
    final int codeAuthenticating = -26251;
    final int codeCancelled = -26248;
    final int codeConnectFailed = -26249;
    final int codeException = -26253;
    final int codeNoDevice = -26250;
    final int codeObtainingIp = -26252;
    final DeviceSearchActivity activity;
    /**
     * Set only once a device has been found; showConnectResult reads its type, uuid and bssid on
     * success.
     */
    Device deviceInfo;
    /**
     * Created in onPreExecute on the UI thread, before doInBackground starts, so connectWifi can
     * read it without a null check.
     */
    LoadingDialog progressDialog;
    final WifiInfo2 wifiInfo;

    DeviceConnectTask(DeviceSearchActivity activity, WifiInfo2 wifiInfo) {
        this.activity = activity;
        this.wifiInfo = wifiInfo;
    }

    protected Integer connectWifi(Object... params) {
        int rstCode;
        try {
            this.activity.connectionManager.wifiHelper.connectWifi(this.wifiInfo.ssid, this.wifiInfo.password, 3);
            boolean isConnected = false;
            int timePassed = 0;
            // Poll every 300 ms, for at most 20 s, until the access point is joined.
            while (true) {
                // The time is added before the check, so the loop makes 66 polls (300 ms up to
                // 19800 ms) and stops when the counter reaches 20100.
                timePassed += 300;
                if (timePassed >= 20000) {
                    break;
                }
                if (this.progressDialog.isCancelled()) {
                    return Integer.valueOf(this.codeCancelled);
                }
                if (this.activity.connectionManager.wifiHelper.isConnectedBySsid(this.wifiInfo.ssid)) {
                    isConnected = true;
                    // Once the SSID matches, the loop pauses one more second before leaving and
                    // searching for devices.
                    this.activity.sleepQuietly(1000);
                    Logger.info("DeviceSearchActivity", "connect to ap " + this.wifiInfo.ssid + " success.");
                    break;
                }
                this.activity.sleepQuietly(300);
            }
            // Checked again because the loop can also end on the timeout, and a cancel during the
            // last sleep must still return codeCancelled.
            if (this.progressDialog.isCancelled()) {
                return Integer.valueOf(this.codeCancelled);
            }
            if (isConnected) {
                this.progressDialog.setMessage(this.activity.getString(R.string.wifi_searching_device_msg));
                // Searches the joined network for devices; only the first one found is used.
                List<Device> devList = this.activity.connectionManager.createDeviceList(false, this.wifiInfo);
                if (this.progressDialog.isCancelled()) {
                    return Integer.valueOf(this.codeCancelled);
                }
                if (devList.size() > 0) {
                    if (this.progressDialog.isCancelled()) {
                        return Integer.valueOf(this.codeCancelled);
                    }
                    // Cancelling the dialog is disabled before the device connect, login and store
                    // steps begin.
                    this.progressDialog.setCancelable(false);
                    this.deviceInfo = devList.get(0);
                    SdkContext.getInstance().deviceManager.setCurrentDevice(SdkContext.getInstance().deviceManager.getCurrentDevice());
                    // Copies the access point's bssid, password and ssid onto the device so it is
                    // stored with them.
                    this.deviceInfo.bssid = this.wifiInfo.bssid;
                    this.deviceInfo.wifiPwd = this.wifiInfo.password;
                    this.deviceInfo.ssid = this.wifiInfo.ssid;
                    rstCode = SdkContext.getInstance().deviceManager.connectWhenAdd(this.deviceInfo);
                    if (rstCode == 0) {
                        // Login runs only after connectWhenAdd returns 0. A non-zero code from
                        // either call is returned unchanged.
                        rstCode = SdkContext.getInstance().deviceManager.loginAndNotify(this.deviceInfo, 0);
                        if (rstCode == 0) {
                            // When the device reports no uuid, the access point's bssid is used
                            // instead; the uuid is later passed to the next screen.
                            if (StringUtils.isEmpty(this.deviceInfo.devUuid)) {
                                this.deviceInfo.devUuid = this.wifiInfo.bssid;
                            }
                            Logger.info("DeviceSearchActivity", "getDevs().remove first, then add.");
                            // Removes any existing list entry and stored record (the store is
                            // matched by bssid) before adding, so the device is not kept twice.
                            SdkContext.getInstance().deviceManager.getDevices().remove(this.deviceInfo);
                            SdkContext.getInstance().deviceManager.deviceStore.deleteByBssid(this.deviceInfo.bssid);
                            SdkContext.getInstance().deviceManager.getDevices().add(this.deviceInfo);
                            SdkContext.getInstance().deviceManager.deviceStore.saveDevice(this.deviceInfo, true);
                        }
                    }
                } else {
                    rstCode = this.codeNoDevice;
                }
            } else {
                // After a timeout the detailed Wi-Fi state picks a more specific code: still
                // authenticating, still obtaining an IP, or a plain connect failure.
                NetworkInfo.DetailedState state = this.activity.connectionManager.getWifiState();
                if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
                    rstCode = this.codeAuthenticating;
                } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    rstCode = this.codeObtainingIp;
                } else {
                    rstCode = this.codeConnectFailed;
                }
            }
        } catch (Exception e) {
            rstCode = this.codeException;
            Logger.logException("DeviceSearchActivity", e);
        } finally {
            Logger.info("DeviceSearchActivity", "doInBackground isAddingCamera = false;");
            // This sits in finally, so it also runs for the early cancel returns inside try and
            // after an exception.
            this.activity.isAddingCamera = false;
        }
        return Integer.valueOf(rstCode);
    }

    protected void showConnectResult(Integer rstCode) {
        Logger.warn("DeviceSearchActivity", "rstCode: " + rstCode + "   isCancel: " + this.progressDialog.isCancelled());
        // When the user cancelled, no result is shown and the dialog is left as it is.
        if (!this.progressDialog.isCancelled()) {
            this.progressDialog.dismiss();
            if (rstCode.intValue() == 0) {
                ToastUtils.makeText(this.activity, R.string.wifi_create_device_success, 1).show();
                this.activity.finish();
                // The search screen is finished first; starting the next activity still works
                // because finish only schedules the close. Type 2 devices whose router auth is not
                // valid go to router configuration, type 1 devices go to the live player, and any
                // other type just closes the screen.
                if (this.deviceInfo.devType == 2 && !this.deviceInfo.isRouterAuthVaild) {
                    Logger.info("DeviceSearchActivity", "start to config ipcam router.");
                    Intent intent = new Intent(this.activity, RouterCfgActivity.class);
                    intent.putExtra("extra_uuid", this.deviceInfo.devUuid);
                    intent.putExtra("extra_bssid", this.deviceInfo.bssid);
                    this.activity.startActivity(intent);
                    return;
                } else if (this.deviceInfo.devType == 1) {
                    Intent liveIntent = new Intent(this.activity, LivePlayerActivity.class);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses a player activity already at the top of the
                    // stack instead of creating another.
                    liveIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Logger.info("DeviceSearchActivity", "intoPlayView ,device uuid : " + this.deviceInfo.devUuid);
                    liveIntent.putExtra("extra_uuid", this.deviceInfo.devUuid);
                    liveIntent.putExtra("extra_bssid", this.deviceInfo.bssid);
                    this.activity.startActivity(liveIntent);
                    return;
                } else {
                    return;
                }
            } else if (rstCode.intValue() == -4097) {
                ToastUtils.makeText(this.activity, R.string.wifi_create_device_add_failure, 1).show();
                return;
            } else if (3 == this.activity.connectionManager.wifiHelper.getStatus(this.wifiInfo.ssid)) {
                this.activity.showError(this.activity.getString(R.string.wifi_connect_failure_obtain_ip));
                return;
            } else if (rstCode.intValue() == 1996488789) {
                Toast.makeText(this.activity, R.string.wifi_create_authorized_failure, 0).show();
                return;
            } else if (rstCode.intValue() == 8194) {
                Toast.makeText(this.activity, R.string.device_search_connect_failed_tip, 1).show();
                return;
            } else if (rstCode.intValue() == 1996488790) {
                // Other confirm dialogs are closed first. The dialog is looked up by its tag and
                // created only when none is found, and an existing one is shown only if it is not
                // already showing, so a single notice appears.
                ConfirmDialog2.dismissAll();
                ConfirmDialog2 ipcNotSupportDialog = ConfirmDialog2.findByTag("jili_single_button_dlg");
                if (ipcNotSupportDialog == null) {
                    ipcNotSupportDialog = new ConfirmDialog2(this.activity, "jili_single_button_dlg");
                    ipcNotSupportDialog.setButtonStyle(DialogButtonStyle.ONE_BUTTON_VIEW);
                    ipcNotSupportDialog.setMessage(this.activity.getString(R.string.ipc_not_support_tips));
                    ipcNotSupportDialog.setConfirmListener(new ConnectDialogDismissListener(this, ipcNotSupportDialog));
                    ipcNotSupportDialog.cancelable = true;
                    ipcNotSupportDialog.show();
                    return;
                } else if (!ipcNotSupportDialog.isShowing()) {
                    ipcNotSupportDialog.show();
                    return;
                } else {
                    return;
                }
            } else {
                ToastUtils.makeText(this.activity, R.string.wifi_connect_failure, 1).show();
                return;
            }
        }
        return;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return connectWifi(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showConnectResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        // Built on the UI thread before the background work starts; connectWifi updates its
        // message and reads its cancelled state.
        this.progressDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.wifi_connecting_msg));
        this.progressDialog.showFor(25);
    }
}
