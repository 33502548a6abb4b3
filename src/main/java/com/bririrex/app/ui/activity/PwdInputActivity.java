/*
 * Asks for the Wi-Fi password of one device and starts a connection attempt with it. onCreate
 * finds the Device from the uuid and bssid extras and keeps its current wifiPwd in savedPassword
 * before building the views. The confirm button is wired to PwdConfirmClickListener.
 * submitPassword writes the typed password into device.wifiPwd and hands the device to
 * DeviceConnector.connectWithRetry with a PwdInputConnectListener. onDestroy puts savedPassword
 * back, so the shared Device carries the typed password only while this activity lives.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DeviceConnector;

public class PwdInputActivity extends AbsActionbarActivity {
    DeviceConnectManager deviceManager;
    Device device;
    EditText passwordInput;
    Context context;
    private InputMethodManager imm;
    private TextView hintView;
    private Button confirmButton;
    /**
     * Read from the key_into_view extra, and 0 when the extra is absent.
     */
    int intoView = 0;
    String savedPassword;

    final void submitPassword(String pwd) {
        PwdInputConnectListener listener = new PwdInputConnectListener(this);
        // The password goes onto the Device itself because connectWithRetry receives the device
        // and no password string. onDestroy reverts it.
        device.wifiPwd = pwd;
        DeviceConnector.connectWithRetry(context, device, listener, false, true);
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    final void showError(String error) {
        passwordInput.setError(error);
        // A null or empty error only clears the message. Focus moves to the box only when there is
        // text to show.
        if (!StringUtils.isEmpty(error)) {
            passwordInput.requestFocus();
        }
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.pwd_input_confirm);
        passwordInput = (EditText) findViewById(R.id.pwd_input_input);
        passwordInput.setFilters(new InputFilter[] {new LengthFilter(32)});

        hintView = (TextView) findViewById(R.id.pwd_input_hint);
        // The set_device_pwd prompt is shown through the error slot, which also moves focus into
        // the password box.
        showError(getString(R.string.set_device_pwd));
        // hintView shows the device SSID without its model prefix.
        hintView.setText(DeviceChecks.stripModelPrefix(device.ssid, device));

        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        confirmButton.setOnClickListener(new PwdConfirmClickListener(this));
    }

    final void hideKeyboard() {
        // Any error or prompt is cleared before the keyboard closes.
        passwordInput.setError(null);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_pwd_input);
        getSupportActionBar().setTitle(R.string.menu_my_cam);
        context = this;
        // imm and device are set before initViews and before any hideKeyboard call, since both use
        // them.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        deviceManager = SdkContext.getInstance().deviceManager;
        device = deviceManager.findDevice(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        intoView = getIntent().getIntExtra("key_into_view", intoView);
        savedPassword = device.wifiPwd;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        device.wifiPwd = savedPassword;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
