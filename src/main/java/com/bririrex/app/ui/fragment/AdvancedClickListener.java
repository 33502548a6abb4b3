/*
 * Dispatches clicks on the advanced settings screen by view id. One id reloads the settings. Two
 * ids swap the value spinner between the first and second option lists and stage a pending type
 * and value. Three ids send an on/off switch through sendConfig, each with its own type. The
 * pairing button submits queryButtonMatch to TaskExecutor instead of running it inside the click
 * handler.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.utils.TaskExecutor;

class AdvancedClickListener implements View.OnClickListener {
    final SettingDeviceAdvancedFragment fragment;

    AdvancedClickListener(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAttributes attrs;
        switch (v.getId()) {
            case 2131558888:
                this.fragment.loadSettings();
                return;
            case 2131558894:
                // Selects the entry that matches the current offset, using indexOfOption with type
                // 0, and stages type 0 with that same offset. Until the user picks something else,
                // pendingValue equals the current value.
                this.fragment.valueSpinner.setAdapter(this.fragment.firstAdapter);
                this.fragment.valueSpinner.setSelection(this.fragment.indexOfOption(0, this.fragment.settings.reservedI2.currentOffset));
                this.fragment.pendingType = 0;
                this.fragment.pendingValue = this.fragment.settings.reservedI2.currentOffset;
                return;
            case 2131558895:
                // Same as the case above but with the second adapter and type 1. Both lists are
                // positioned from the same reservedI2.currentOffset.
                this.fragment.valueSpinner.setAdapter(this.fragment.secondAdapter);
                this.fragment.valueSpinner.setSelection(this.fragment.indexOfOption(1, this.fragment.settings.reservedI2.currentOffset));
                this.fragment.pendingType = 1;
                this.fragment.pendingValue = this.fragment.settings.reservedI2.currentOffset;
                return;
            case 2131558898:
                attrs = new DeviceAttributes();
                // A checked switch sends "on" and an unchecked one sends "off". This switch uses
                // sendConfig type 0 and the two below use 4 and 5. Types 1 to 3 come from the
                // anti-fog, g-sensor and record-split listeners.
                attrs.stringAttributes.put("ldc_switch", this.fragment.switchAudio.isChecked() ? "on" : "off");
                this.fragment.sendConfig(0, attrs);
                return;
            case 2131558900:
                attrs = new DeviceAttributes();
                attrs.stringAttributes.put("osd_switch", this.fragment.switchLoop.isChecked() ? "on" : "off");
                this.fragment.sendConfig(4, attrs);
                return;
            case 2131558902:
                attrs = new DeviceAttributes();
                attrs.stringAttributes.put("start_sound_switch", this.fragment.switchParking.isChecked() ? "on" : "off");
                this.fragment.sendConfig(5, attrs);
                return;
            case R.id.layout_button_match:
                // Pairs the remote control; the camera's answer comes back as event 262146.
                TaskExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        fragment.camera.queryButtonMatch(fragment.deviceInfo);
                    }
                });
                return;
            default:
                return;
        }
    }
}
