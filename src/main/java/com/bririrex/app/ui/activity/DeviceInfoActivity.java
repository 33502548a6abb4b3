/*
 * Shows a camera's info screen. onCreate resolves the camera in the device manager from the
 * "extra_uuid" and "extra_bssid" extras, binds the layout's views and hands the loading to
 * DeviceInfoLoadTask on TaskExecutor. A tap on the log header goes to DeviceInfoToggleListener.
 * The fields are package-visible so these helper classes can reach the views and data.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceInfoItem;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.text.MessageFormat;
import java.util.List;

/**
 * 设备信息: 运行时间和手机登录设备的记录; 上一次登录的不是本机时提示. The camera is found by the
 * "extra_uuid" and "extra_bssid" extras.
 */
public class DeviceInfoActivity extends DeviceAssociationActivity {
    Context context;
    Device device;
    DeviceConnectManager manager;
    List<DeviceInfoItem> items;
    ListView infoList;
    DeviceInfoAdapter infoAdapter;
    View loadingView;
    View progressBar;
    TextView statusText;
    TextView uptimeText;
    View phoneBindRow;
    View phoneBindValue;
    ImageView toggleIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        manager = SdkContext.getInstance().deviceManager;
        // The camera is resolved before anything else, so it is already set when the load task is
        // started at the end of onCreate.
        device = manager.findDevice(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        setContentView(R.layout.devinfo_activity_layout);
        getSupportActionBar().setTitle(R.string.setting_title_device_info);
        loadingView = findViewById(R.id.devinfo_status_layout);
        progressBar = findViewById(R.id.devinfo_status_icon);
        statusText = (TextView) findViewById(R.id.devinfo_status_text);
        uptimeText = (TextView) findViewById(R.id.devinfo_uptime_text);
        // phoneBindRow holds the last-logon alarm view and phoneBindValue its divider, whatever
        // their names suggest.
        phoneBindRow = findViewById(R.id.devinfo_last_logon_alarm);
        phoneBindValue = findViewById(R.id.devinfo_last_logon_divider);
        toggleIcon = (ImageView) findViewById(R.id.devinfo_toggle_icon);
        infoList = (ListView) findViewById(R.id.devinfo_logon_list);
        infoAdapter = new DeviceInfoAdapter(this);
        findViewById(R.id.devinfo_logon_head).setOnClickListener(new DeviceInfoToggleListener(this));
        TaskExecutor.execute(new DeviceInfoLoadTask(this));
    }

    /** The connection line shown while the camera is connected. */
    String getConnectingText() {
        // MessageFormat puts the camera's display name into the resource string as argument 0.
        return MessageFormat.format(getString(R.string.devinfo_lable_curr_logon_info), device.getDisplayName());
    }

    @Override
    public Device getCurrentDevice() {
        return device;
    }

    @Override
    protected boolean isSdkResumable() {
        // Answers true only for cameras of devType 1.
        return device.devType == 1;
    }
}
