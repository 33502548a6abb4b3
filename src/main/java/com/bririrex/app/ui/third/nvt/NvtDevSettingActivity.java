/*
 * Looks up the device from the intent and closes at once if none is found; otherwise it shows the
 * device's resolution and bitrate and places the parameters fragment in the layout. The fragment
 * edits device.params directly and then calls confirmApply, which opens a two-button dialog whose
 * confirm and cancel listeners get both the activity and the dialog. refreshSettings only copies
 * the current params into the two text views, so it must run after those views are found.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

/**
 * Settings screen of a Novatek (devApiType 1) camera, found by the "extra_uuid" and "extra_bssid"
 * extras: shows its video parameters and applies the picked ones after a confirm.
 */
public class NvtDevSettingActivity extends DeviceAssociationActivity {

    Device device;
    private TextView resolutionText;
    private TextView bitrateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_camera_nvt_layout);
        device = SdkContext.getInstance().deviceManager.findDevice(getIntent().getStringExtra("extra_uuid"),
                getIntent().getStringExtra("extra_bssid"));
        if (device == null) {
            finish();
            // Returning right after finish stops the rest of onCreate, which reads device, from
            // running.
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resolutionText = (TextView) findViewById(R.id.nvt_resolution_text);
        bitrateText = (TextView) findViewById(R.id.nvt_bitrate_text);
        // commitAllowingStateLoss lets the fragment go in even after state was saved, at the cost
        // that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nvt_fragment_content, new NvtSettingDeviceParamsFragment()).commitAllowingStateLoss();
        refreshSettings();
    }

    /** Shows the values the camera last reported. */
    void refreshSettings() {
        resolutionText.setText(device.params.resolution);
        bitrateText.setText(device.params.bitrate);
    }

    /** Asks before the picked resolution and bitrate go to the camera. */
    void confirmApply() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this, "nvt_apply_settings_dlg");
        dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        dialog.setMessage(getString(R.string.comm_param_save));
        dialog.setConfirmListener(new ConfirmClickListener(this, dialog));
        dialog.setCancelListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public Device getCurrentDevice() {
        return device;
    }

    @Override
    protected boolean isSdkResumable() {
        // The SDK resumes only for a found device whose devType is 1.
        return device != null && device.devType == 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar up arrow just closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
