/*
 * Drives the add-camera screen. onCreate wires the list, the password field and two buttons to
 * helper listeners, then starts WifiScanTask. buildWifiList keeps only hotspots that are not yet
 * known cameras. selectItem records the chosen row and its SSID, refreshView re-aligns that choice
 * after a scan, and startConnect hands the chosen network to DeviceConnectTask on TaskExecutor.
 * prepareTask, showError and sleepQuietly are package-visible so that the helper tasks and
 * listeners can call them.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备: scans for camera hotspots (WifiScanTask), lets the user pick one and type its
 * password (WifiPasswordConfirmListener), then joins and registers it (DeviceConnectTask).
 */
public class DeviceSearchActivity extends AbsActionbarActivity {
    List<WifiInfo2> wifiList = new ArrayList<WifiInfo2>();
    DeviceSearchAdapter wifiAdapter;
    WifiConnector connectionManager;
    LayoutInflater inflater;
    EditText passwordInput;
    View emptyView;
    /**
     * -1 means no row has been chosen yet; refreshView range-checks the value before using it.
     */
    int selectedPosition = -1;
    String selectedSsid = "";
    /**
     * Set true when startConnect begins a connect.
     */
    boolean isAddingCamera = false;
    private ListView wifiListView;
    private InputMethodManager imm;

    /**
     * 过滤掉已添加的设备 (same BSSID as a known device).
     */
    List<WifiInfo2> buildWifiList(List<WifiInfo2> scanList, List<Device> devices) {
        // Each scan entry is compared with every known device by exact, case-sensitive BSSID,
        // keeping scan order. For example, scan [A, B, C] with devices [B] gives [A, C].
        List<WifiInfo2> result = new ArrayList<WifiInfo2>();
        for (WifiInfo2 wifi : scanList) {
            boolean known = false;
            for (Device dev : devices) {
                if (wifi.bssid.equals(dev.bssid)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                result.add(wifi);
            }
        }
        return result;
    }

    final void selectItem(int position) {
        // The error is cleared only when a different row is chosen, so tapping the same row again
        // keeps the error on screen.
        if (selectedPosition != position) {
            passwordInput.setError(null);
        }
        selectedPosition = position;
        selectedSsid = wifiList.get(position).ssid;
        wifiAdapter.notifyDataSetChanged();
    }

    /** Before a scan or a connect: clears the error and hides the keyboard. */
    final void prepareTask() {
        passwordInput.setError(null);
        // Passing the field's window token and flags 0 closes the keyboard wherever it was opened.
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    /** After a scan: the selected row is scrolled into view and the password field cleared. */
    final void refreshView() {
        // After a new scan the list can be shorter; the check keeps an old position from indexing
        // past the end, and in that case the previous SSID is kept.
        if (selectedPosition >= 0 && selectedPosition < wifiList.size()) {
            wifiListView.setSelection(selectedPosition);
            // The SSID is read again because the row at that position may now be a different
            // network.
            selectedSsid = wifiList.get(selectedPosition).ssid;
        }
        passwordInput.setText("");
    }

    final void startConnect(WifiInfo2 wifiInfo) {
        isAddingCamera = true;
        TaskExecutor.execute(new DeviceConnectTask(this, wifiInfo));
    }

    final void showError(String error) {
        passwordInput.setError(error);
        passwordInput.requestFocus();
    }

    final void sleepQuietly(long millis) {
        try {
            // An interrupt ends the sleep early and is swallowed, and the thread's interrupt flag
            // stays cleared.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    @Override
    protected boolean isSdkResumable() {
        // This screen always answers false, unlike the camera screens.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_search_layout);
        getSupportActionBar().setTitle(R.string.device_search_title);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Wi-Fi connector is taken from the base class's sdkPlayback field.
        connectionManager = sdkPlayback;
        wifiListView = (ListView) findViewById(R.id.device_search_list);
        emptyView = findViewById(R.id.device_search_empty);
        passwordInput = (EditText) findViewById(R.id.device_search_password);
        wifiAdapter = new DeviceSearchAdapter(this);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new DeviceSearchItemClickListener(this));
        findViewById(R.id.device_search_confirm).setOnClickListener(new WifiPasswordConfirmListener(this));
        findViewById(R.id.device_search_wifi_settings).setOnClickListener(new WifiSettingsClickListener(this));
        // The scan starts only after the list, adapter and field exist, so its results have
        // somewhere to go.
        TaskExecutor.execute(new WifiScanTask(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
