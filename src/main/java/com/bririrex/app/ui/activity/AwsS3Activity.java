/*
 * Screen that edits a device's cloud storage settings: service name, password, host, time zone and
 * a daily time of day. collectAndSave checks the hour and minute, turns them into minutes after
 * midnight and puts everything in a TimeConfig. It then either connects the device through
 * DeviceConnector with a callback holding that config, or calls saveConfig, which runs
 * DeviceDeleteTask in the background. The device is looked up in onCreate by the uuid and bssid
 * extras, and each onResume queues AwsS3InfoTask.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.DeviceConnector;

import java.util.TimeZone;

/**
 * aws云服务存储
 *
 */
public class AwsS3Activity extends AbsActionbarActivity {

    Device device;
    EditText nameInput;
    EditText passwordInput;
    EditText hostInput;
    EditText hourInput;
    EditText minuteInput;
    Spinner timeZoneSpinner;
    private TextView saveButton;

    @Override
    protected boolean isSdkResumable() {
        return true;
    }

    protected void collectAndSave() {
        TimeConfig timeConfig = new TimeConfig();
        timeConfig.serviceName = nameInput.getText().toString();
        timeConfig.password = passwordInput.getText().toString();
        timeConfig.host = hostInput.getText().toString();
        // The raw offset in milliseconds comes from the zone id the spinner currently shows, and
        // the same id is stored as timeZone.
        timeConfig.rawOffset = TimeZone.getTimeZone((String) (timeZoneSpinner.getSelectedItem())).getRawOffset();
        timeConfig.timeZone = (String) timeZoneSpinner.getSelectedItem();
        int ps;
        try {
            // Integer.valueOf throws on an empty or non-numeric field. The catch below turns that
            // into the parse toast and stops the save.
            int hour = Integer.valueOf(hourInput.getText().toString());//  小时
            if (hour > 23 || hour < 0) {
                Toast.makeText(this, R.string.config_tip_hour_range, Toast.LENGTH_LONG).show();
                return;
            }
            int minute = Integer.valueOf(minuteInput.getText().toString());//  分钟
            // Minutes from 0 to 60 inclusive are accepted, and any value outside that range shows
            // a toast and returns.
            if (minute > 60 || minute < 0) {
                Toast.makeText(this, R.string.config_tip_minute_range, Toast.LENGTH_LONG).show();
                return;
            }
            // time unit : minute
            ps = hour * 60 + minute;
            timeConfig.time = String.valueOf(ps);
        } catch (Exception e) {
            Toast.makeText(this, R.string.config_tip_parse_int_exception, Toast.LENGTH_LONG).show();
            Logger.e("AwsS3Activity", e);
            return;
        }

        // A device that is not connected is connected first, and the prepared config is handed to
        // the callback. A connected device is saved at once.
        if (!device.isConnected) {
            AwsS3DialogCallback callback = new AwsS3DialogCallback(this, timeConfig);
            DeviceConnector.connect(this, device, callback, true);
        } else {
            saveConfig(timeConfig);
        }
    }

    /**
     * Returns where the id appears in TimeZone.getAvailableIDs, ignoring case, which is the same
     * array and order the spinner adapter uses. A null or empty id falls back to the default zone,
     * and an id that is not found gives 0.
     */
    int indexOfTimeZone(String timeZoneId) {
        timeZoneId = StringUtils.isEmpty(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId;
        String[] ids = TimeZone.getAvailableIDs();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equalsIgnoreCase(timeZoneId)) {
                return i;
            }
        }
        return 0;
    }

    void saveConfig(TimeConfig config) {
        TaskExecutor.execute(new DeviceDeleteTask(this, config));
    }

    private void bindListeners() {
        AwsS3ClickListener listener = new AwsS3ClickListener(this);
        saveButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.aws_s3_title);

        Intent intent = getIntent();
        String uuid = intent.getStringExtra("extra_uuid");
        String bssid = intent.getStringExtra("extra_bssid");
        device = SdkContext.getInstance().deviceManager.findDevice(uuid, bssid);


        setContentView(R.layout.activity_aws_s3_set);
        nameInput = (EditText) findViewById(R.id.service_name_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        hostInput = (EditText) findViewById(R.id.host_input);
        // The spinner is filled from the same getAvailableIDs array that indexOfTimeZone searches,
        // so its indexes match spinner positions.
        ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_small,
                TimeZone.getAvailableIDs());
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeZoneSpinner = (Spinner) findViewById(R.id.time_zone_spinner);
        timeZoneSpinner.setAdapter(timeZoneAdapter);

        hourInput = (EditText) findViewById(R.id.hour_input);
        minuteInput = (EditText) findViewById(R.id.minute_input);
        saveButton = (TextView) findViewById(R.id.save_button);
        bindListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskExecutor.execute(new AwsS3InfoTask(this));
    }
}
