/*
 * Shows nearby Wi-Fi networks for one device, lets the user pick one and enter its password, then
 * sends the choice to RouterAddTask. onCreate builds the list from the Wi-Fi helper's scan results
 * after dropping any network whose BSSID matches a known device. It then fills the views,
 * registers for device-manager event 262914 and queues RouterScanTask, which the refresh menu also
 * queues. Event 262914 is forwarded as message 1 to RouterConnectHandler. onConnectResult closes
 * the progress dialog and reports success or failure.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 路由器列表界面
 * 
 */
public class RouterCfgActivity extends AbsActionbarActivity implements EventListener {
    private ListView routerList;
    LayoutInflater layoutInflater;
    List<WifiInfo2> routers;
    Device device;
    RouterListAdapter routerAdapter;
    /**
     * Last SSID put in the box. selectRouter compares against it to decide whether to clear the
     * password error.
     */
    String selectedSsid = "";
    /**
     * Index into routers of the selected entry, which updateList keeps across refreshes.
     */
    int selectedIndex = 0;
    WaitingDialog progressDialog = null;
    private EditText passwordInput;
    private EditText ssidInput;
    private TextView refreshButton;
    private InputMethodManager imm;

    /*** 连接处理 */
    public WeakHandler<RouterCfgActivity> handler = new RouterConnectHandler(this, this);

    final void onConnectResult(int result) {
        // Acts only while the progress dialog is showing, so a result arriving after dismissal is
        // ignored. A result of 0 counts as success and closes the screen; any other value shows
        // the failure toast and leaves the screen open.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (result == 0) {
                ToastUtils.makeText(getBaseContext(), R.string.connect_device_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ToastUtils.makeText(getBaseContext(), R.string.connect_device_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void selectRouter(int i) {
        WifiInfo2 wifiResult = routers.get(i);
        // Switching to a different SSID clears the password error, while picking the same one
        // again keeps it.
        if (!selectedSsid.equals(wifiResult.ssid)) {
            passwordInput.setError(null);
        }

        ssidInput.setText(wifiResult.ssid);
        selectedSsid = wifiResult.ssid;
        selectedIndex = i;
        // Makes the list redraw after selectedIndex changes.
        routerAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        refreshButton = (TextView) findViewById(R.id.pwd_input_confirm);
        passwordInput = (EditText) findViewById(R.id.pwd_input_input);
        ssidInput = (EditText) findViewById(R.id.ssid_name_input);
        routerList = (ListView) findViewById(R.id.router_list);
        routerAdapter = new RouterListAdapter(this);
        routerList.setAdapter(routerAdapter);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // routers must already be set here, and onCreate sets it before calling initViews.
        updateList();
    }

    /**
     * selectedIndex survives refreshes. If routers shrinks below it, the first router is
     * selected instead.
     */
    final void updateList() {
        if (routers.size() > 0) {
            routerList.setVisibility(View.VISIBLE);
            // Each refresh scrolls back to the top. Example: with selectedIndex 3, a rescan
            // returning 2 routers selects router 0, while one returning 5 routers keeps index 3.
            routerList.setSelection(0);
            selectRouter(selectedIndex < routers.size() ? selectedIndex : 0);
        } else {
            // An empty scan hides the list and leaves the SSID box and the selection as they were.
            routerList.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        routerList.setOnItemClickListener(new RouterItemClickListener(this));
        refreshButton.setOnClickListener(new RouterConfirmClickListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
    }

    private void scanRouters() {
        TaskExecutor.submit(new RouterScanTask(this));
    }

    final void hideKeyboard() {
        passwordInput.setError(null);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    public List<WifiInfo2> filterRouters(List<WifiInfo2> srcList, List<Device> devices) {
        ArrayList<WifiInfo2> result = new ArrayList<WifiInfo2>();
        // A scan result is kept when no device shares its bssid, and order is preserved. Example:
        // scans A, B and C with a device on B give A and C. Each result is checked against every
        // device, so the cost grows with both list sizes.
        for (WifiInfo2 scanResult : srcList) {
            Boolean shouldFilter = true;
            for (Device dev : devices) {
                if (scanResult.bssid.equals(dev.bssid)) {
                    shouldFilter = false;
                }
            }
            if (shouldFilter) {
                result.add(scanResult);
            }
        }
        return result;
    }

    protected void addRouter(final int index) {
        WifiInfo2 router = new WifiInfo2();
        // The router is built from the boxes rather than from routers, so a typed SSID is sent
        // just like a picked one.
        router.ssid = ssidInput.getText().toString();
        router.password = passwordInput.getText().toString();
        TaskExecutor.submit(new RouterAddTask(this,router));
    }

    @Override
    public boolean onEvent(int id, Object arg) {
        // Other event ids are ignored, and false is returned for every event.
        if (id == 262914) {
            Message message = handler.obtainMessage(1, arg);
            handler.sendMessage(message);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isSdkResumable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setTitle(R.string.ssid_fill_in);
        device = SdkContext.getInstance().deviceManager.findDevice(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        this.getWindow().setSoftInputMode(3);
        setContentView(R.layout.router_cfg);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // routers is built before initViews because updateList reads it there. sdkPlayback comes
        // from the base class.
        routers = filterRouters(sdkPlayback.wifiHelper.getScanResults(), SdkContext.getInstance().deviceManager.getDevices());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        bindListeners();
        // Must stay paired with the removeListener call in onDestroy that uses the same id.
        SdkContext.getInstance().deviceManager.addListener(262914, this);
        scanRouters();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.router_cfg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkContext.getInstance().deviceManager.removeListener(262914, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.router_cfg_refresh:
                scanRouters();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
