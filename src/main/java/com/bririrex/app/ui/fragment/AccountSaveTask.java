/*
 * Saves a new device username or password. onPreExecute shows a progress dialog and pauses
 * ShakeHandsService. doInBackground sends the change in the form the device's protocolVersion
 * needs, stores the new credentials and restarts the camera's Wi-Fi, except where
 * DeviceChecks.isX720OrX230 holds. It then calls connectWifi with the new username and password
 * and waits for the connection. onPostExecute resumes the service and turns the result code into a
 * toast, a reload or a finish.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.wifi.helper.ConnectionChecker;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

import org.json.JSONObject;

class AccountSaveTask extends AsyncTask<Object, Integer, Integer> {
    /**
     * These three values differ from each other, from 0 (reconnected) and from -1 (exception),
     * which is all onPostExecute relies on when it tells outcomes apart.
     */
    int failureCode = 12345;
    final String password;
    final SettingDeviceAccountFragment fragment;
    int successCode = 13579;
    int timeoutCode = 24680;
    final String username;

    AccountSaveTask(SettingDeviceAccountFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialog.create(this.fragment.getActivity(), this.fragment.getString(2131099788)).show();
        // Stays paused for the whole save; onPostExecute turns it back on whatever the outcome.
        ShakeHandsService.setActive(false);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        Integer result;
        int wifiId;
        try {
            int errCode = 0;
            // If the device has no default user, "default_user" is first saved as the literal
            // string "null", before the account change is sent.
            if (StringUtils.isEmpty(this.fragment.deviceInfo.defaultUser)) {
                DeviceAttributes attrs = new DeviceAttributes();
                attrs.stringAttributes.put("default_user", "null");
                this.fragment.camera.saveParam(this.fragment.deviceInfo, attrs);
            }
            // Protocol 1 changes only the field named by settingType, and protocol 0 sends both as
            // one JSON string. Any other version leaves errCode at 0, so the code goes on as if
            // the device accepted the change.
            if (this.fragment.deviceInfo.protocolVersion == 1) {
                if (this.fragment.settingType.equals("setting_username")) {
                    errCode = this.fragment.camera.modifyAuthUser(this.fragment.deviceInfo, this.username).code;
                } else if (this.fragment.settingType.equals("setting_password")) {
                    errCode = this.fragment.camera.modifyAuthPwd(this.fragment.deviceInfo, this.password).code;
                }
            } else if (this.fragment.deviceInfo.protocolVersion == 0) {
                JSONObject params = new JSONObject();
                params.put("username", this.username);
                params.put("password", this.password);
                errCode = this.fragment.camera.setAccount(this.fragment.deviceInfo, params.toString()).code;
            }
            // A nonzero device code returns the value in successCode (13579), and onPostExecute
            // shows the same toast for it as for -1.
            if (errCode != 0) {
                result = Integer.valueOf(this.successCode);
                return result;
            }
            // wifiId stays -1 unless the username changes. The network id is looked up by the
            // device's ssid here, before the stored userName is overwritten below, because the
            // comparison needs the old name.
            wifiId = -1;
            if (!this.fragment.deviceInfo.userName.equals(this.username)) {
                wifiId = this.fragment.wifiModule.getNetworkIdByBssid(this.fragment.deviceInfo.ssid);
            }
            this.fragment.deviceInfo.userName = this.username;
            this.fragment.deviceInfo.userPwd = this.password;
            this.fragment.camera.deviceStore.updateDevice(this.fragment.deviceInfo);
            // X720/X230 devices skip the Wi-Fi reboot. For other devices a nonzero rebootWifi code
            // returns timeoutCode, with the new credentials already stored.
            if (!(DeviceChecks.isX720OrX230(this.fragment.deviceInfo) || this.fragment.camera.rebootWifi(this.fragment.deviceInfo).code == 0)) {
                result = Integer.valueOf(this.timeoutCode);
                return result;
            }
            this.fragment.wifiModule.removeNetwork(wifiId);
            this.fragment.camera.notifyEvent(262915, null);
            ConnectionChecker checker = SdkContext.getInstance().wifiController.connector.wifiHelper;
            checker.reset();
            // A 3-second pause comes between resetting the checker and starting the connection
            // attempt.
            DateFormatter.sleep(3000L);
            checker.connectWifi(this.username, this.password, 3);
            // Returns 0 only when the checker reports the connection; otherwise it returns
            // failureCode.
            if (checker.waitForConnection(this.username, 20000L, 1000L)) {
                this.fragment.camera.notifyEvent(262916, null);
                result = Integer.valueOf(0);
                return result;
            }
            result = Integer.valueOf(this.failureCode);
            return result;
        } catch (Exception e) {
            // Any exception, including a JSONException while building params, becomes -1.
            Logger.error("SettingDeviceAccountFragment", e);
            result = Integer.valueOf(-1);
            return result;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        ShakeHandsService.setActive(true);
        // Protocol 1 always dismisses the dialog and never checks visibility. successCode and -1
        // show the error toast, and every other result disconnects the device.
        if (this.fragment.deviceInfo.protocolVersion == 1) {
            ProgressDialog.dismissCurrent();
            if (result.intValue() == this.successCode || result.intValue() == -1) {
                ToastUtils.makeText(this.fragment.getActivity(), 2131099764, 0).show();
            } else {
                this.fragment.camera.disconnectDevice(this.fragment.deviceInfo);
            }
        } else {
            // For timeoutCode with the fragment visible, the progress dialog stays up while
            // reloadAccount runs.
            if (result.intValue() != this.timeoutCode || !this.fragment.isVisible()) {
                ProgressDialog.dismissCurrent();
            }
            if (this.fragment.isVisible()) {
                if (result.intValue() == this.successCode || result.intValue() == -1) {
                    ToastUtils.makeText(this.fragment.getActivity(), 2131099764, 0).show();
                } else if (result.intValue() == this.timeoutCode) {
                    this.fragment.reloadAccount();
                } else if (result.intValue() == this.failureCode) {
                    this.fragment.camera.disconnectDevice(this.fragment.deviceInfo);
                    ToastUtils.makeText(this.fragment.getActivity(), 2131100009, 0).show();
                    this.fragment.onSettingFinished();
                } else {
                    this.fragment.deviceInfo.userName = this.username;
                    this.fragment.deviceInfo.userPwd = this.password;
                    ToastUtils.makeText(this.fragment.getActivity(), 2131099765, 0).show();
                    this.fragment.onSettingFinished();
                    this.fragment.camera.notifyEvent(262657, this.fragment.deviceInfo);
                }
            }
        }
    }
}
