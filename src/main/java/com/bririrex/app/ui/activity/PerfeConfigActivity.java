/*
 * Lets the user rename a device's Wi-Fi network and set its password. onCreate finds the Device
 * from the uuid and bssid intent extras. initViews fills the SSID box with the device's SSID minus
 * its model prefix and caps the length of each box. The save menu item or Enter in the confirm box
 * calls submit, which runs validateInput. That method stores the prefixed SSID in storedKey and
 * the confirm text in confirmText, and submit hands those two fields to ApplyConfigTask on
 * TaskExecutor only when every check passes.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.UiUtil;

import java.text.MessageFormat;

/**
 * 
 * 普菲特配置界面
 * 
 */
public class PerfeConfigActivity extends DeviceAssociationActivity {
    private ActionBar actionBar = null;
    EditText ssidInput;
    Device device;
    DeviceConnectManager deviceManager;
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Full SSID with the model prefix. validateInput sets it before its checks run, so it holds
     * the last attempt even when validation fails; submit reads it only after a pass.
     */
    private String storedKey = "";
    /**
     * Confirm box text as of the last validateInput. After a pass it equals the password and is
     * the key sent to ApplyConfigTask.
     */
    private String confirmText = "";
    private DisplayMetrics displayMetrics;
    
    @Override
    public Device getCurrentDevice(){
        // Stays null when onCreate returned early because splashShown was false.
        return device;
    }
    
    private void applyConfig(String ssid, String key) {
        // ApplyConfigTask receives this activity along with the prefixed SSID and the key.
        TaskExecutor.submit(new ApplyConfigTask(this, ssid, key));
    }

    private void initViews() {
        ssidInput = (EditText) findViewById(R.id.perfe_config_ssid_txt);
        passwordInput = (EditText) findViewById(R.id.perfe_config_password_txt);
        confirmInput = (EditText) findViewById(R.id.perfe_config_confirm_txt);
        // The SSID limit leaves room for device.filtedWifiHead: with a 4-character head the user
        // may type 28 characters. device must already be set here, and onCreate assigns it before
        // calling initViews.
        ssidInput.setFilters(new InputFilter[] {new LengthFilter(32 - device.filtedWifiHead.length())});
        passwordInput.setFilters(new InputFilter[] {new LengthFilter(32)});
        confirmInput.setFilters(new InputFilter[] {new LengthFilter(32)});
        // The box shows the SSID with the model prefix stripped. validateInput rebuilds the full
        // name with DeviceChecks.withModelPrefix, so the user edits only the remainder.
        ssidInput.setText(DeviceChecks.stripModelPrefix(device.ssid, device));
        ssidInput.setHint(getString(R.string.perfect_input_ssid));
        passwordInput.setHint(getString(R.string.perfect_input_password));
        confirmInput.setHint(getString(R.string.perfect_input_confirm));
        confirmInput.setOnKeyListener(new EnterKeyListener(this));
        ssidInput.addTextChangedListener(new InputWatcher(this));
    }

    private boolean validateInput() {
        // Only the SSID is trimmed; the password and confirm text keep leading and trailing
        // spaces. The isEmpty fallbacks give an empty string before the length checks run.
        String ssid = ssidInput.getText().toString().trim();
        ssid = StringUtils.isEmpty(ssid) ? "" : ssid;
        String password = passwordInput.getText().toString();
        password = StringUtils.isEmpty(password) ? "" : password;
        confirmText = confirmInput.getText().toString();
        confirmText = StringUtils.isEmpty(confirmText) ? "" : confirmText;
        storedKey = DeviceChecks.withModelPrefix(ssid, device);
        boolean result = true;
		// Checks run in order and stop at the first failure, so only one box gets an error and
		// focus per attempt. Example: the SSID "cam1" has 4 characters and fails here with the
		// message formatted with 5, even if the passwords also differ.
		if (ssid.length() < 5) {
            ssidInput.setError(MessageFormat.format(getString(R.string.account_ssid_error), 5));
            ssidInput.requestFocus();
            result = false;
        } else if (password.length() < 8) {
            // Example: a 7-character password fails here, while an 8-character one moves on to the
            // match check.
            passwordInput.setError(MessageFormat.format(getString(R.string.perfect_pwd_length_error), 8));
            passwordInput.requestFocus();
            result = false;
        }else if (!password.equals(confirmText)) {
            confirmInput.setError(getString(R.string.perfect_password_not_confirmed));
            confirmInput.requestFocus();
            result = false;
        }
        return result;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each box's window token is passed in turn, so the keyboard closes whichever box had
        // focus.
        imm.hideSoftInputFromWindow(ssidInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // splashShown comes from the base class. When it is false, the activity closes before any
        // device lookup or layout, which leaves device null.
        if (!splashShown) {
            finish();
            return;
        }
        deviceManager = SdkContext.getInstance().deviceManager;
        // The device must be found and the layout set before initViews, which reads
        // device.filtedWifiHead and device.ssid and looks up the boxes.
        device = deviceManager.findDevice(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        setContentView(R.layout.perfect_config_set);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initViews();
        displayMetrics = UiUtil.getScreenSize(this);
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.perfe_cfg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                // Save validates first. On failure the activity stays open with the error shown.
                submit();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /** The save action, also run by Enter in the confirm box. */
    final void submit() {
        // validateInput must run first because it refreshes the storedKey and confirmText that
        // applyConfig sends.
        if (validateInput()) {
            hideKeyboard();
            applyConfig(storedKey, confirmText);
        }
    }

	final void loadConfig() {
		TaskExecutor.submit(new LoadConfigTask(this));
	}
}
