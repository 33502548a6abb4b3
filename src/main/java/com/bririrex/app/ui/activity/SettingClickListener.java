/*
 * Dispatches clicks on the camera settings screen by view id. Switch ids put the new value into a
 * DeviceAttributes and pass it to applySetting with the switch and the old value. Layout rows open
 * a settings fragment through showFragment. The upgrade rows first check for a downloaded
 * firmware. A fresh DeviceAttributes is made on every click, so no values carry over between
 * clicks.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceParamsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceStorageFragment;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * Clicks of the camera settings screen: switches send their new value, rows open their page,
 * the upgrade row uploads a downloaded firmware, the delete row asks to delete the camera.
 */
class SettingClickListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    SettingClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAttributes attr = new DeviceAttributes();
        switch (v.getId()) {
            case R.id.auto_record_layout:
                // Tapping the row flips the switch first and then falls through. Row and switch
                // share one path that reads the switch's new state.
                activity.autoRecordSwitch.toggle();
                // falls through
            case R.id.auto_record_switch: {
                String value = activity.autoRecordSwitch.isChecked() ? "on" : "off";
                // No attribute is put for this setting. The old value is taken as the opposite of
                // the new one: a checked switch gives new "on" and old "off".
                activity.applySetting(1, activity.autoRecordSwitch, attr, "on".equals(value) ? "off" : "on", value);
                break;
            }
            case R.id.audio_switch: {
                String value = activity.audioSwitch.isChecked() ? "on" : "off";
                attr.stringAttributes.put("mic_switch", value);
                // When a switch's own click arrives, the switch already shows the new state, so
                // the old value comes from deviceConfig instead.
                activity.applySetting(9, activity.audioSwitch, attr, activity.deviceConfig.isOpenMIC ? "on" : "off", value);
                break;
            }
            case R.id.parking_switch: {
                // Checked sets both the before and after event times to 5, unchecked sets both to
                // 0. Only eventBefore is passed as the old value.
                int time = activity.parkingSwitch.isChecked() ? 5 : 0;
                attr.intAttributes.put("event_before_time", time);
                attr.intAttributes.put("event_after_time", time);
                activity.applySetting(14, activity.parkingSwitch, attr, String.valueOf(activity.deviceConfig.eventBefore),
                        String.valueOf(time));
                break;
            }
            case R.id.auto_delete_switch:
                // No camera command for it; the screen shows it as the camera reports it.
                activity.refreshUi();
                break;
            case R.id.from_card_to_mobile_layout:
                activity.showFragment(new SettingDeviceStorageFragment(activity.device));
                break;
            case R.id.wifi_name_layout:
            // The Wi-Fi name row and both bind-phone views open the same account fragment with the
            // key "setting_username".
            case R.id.bind_phone_layout:
            case R.id.bind_phone_divider:
                activity.showFragment(new SettingDeviceAccountFragment(activity.device, "setting_username"));
                break;
            case R.id.unbind_layout:
                activity.showFragment(new SettingDeviceAccountFragment(activity.device, "setting_password"));
                break;
            case R.id.setting_zhiwen_layout:
            case R.id.about_ex_divider:
                activity.showFragment(new SettingDeviceAdvancedFragment(activity.device));
                break;
            case R.id.resolution_layout:
                // The first argument picks which parameter page SettingDeviceParamsFragment opens:
                // 4 for resolution, 3 for display mode.
                activity.showFragment(new SettingDeviceParamsFragment(4, activity.device));
                break;
            case R.id.display_mode_layout:
                activity.showFragment(new SettingDeviceParamsFragment(3, activity.device));
                break;
            case R.id.update_layout:
            case R.id.dev_upgrade_status:
                // The upload starts only if the update manager already holds a downloaded file for
                // this camera. Otherwise a toast says nothing is downloaded, and nothing is sent.
                if (SdkContext.getInstance().upgradeManager.hasDownloadedFile(activity.device)) {
                    SdkContext.getInstance().upgradeManager.startUpload(activity.device, activity);
                } else {
                    ToastUtils.makeText(activity, R.string.about_update_undowned, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_device_layout:
                // The camera is only deleted after the user confirms the dialog.
                activity.showDeleteConfirm();
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }
}
