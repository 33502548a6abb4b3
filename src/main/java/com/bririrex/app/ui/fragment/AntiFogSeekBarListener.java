/*
 * Keeps the brightness label in step with the anti-fog seek bar while it moves. The value is sent
 * only when the drag ends, as sendConfig type 1 with key "anti_fog", so one drag makes one device
 * call.
 */
package com.bririrex.app.ui.fragment;

import android.widget.SeekBar;

import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;

class AntiFogSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingDeviceAdvancedFragment fragment;

    AntiFogSeekBarListener(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        this.fragment.brightnessText.setText(String.format(this.fragment.brightnessFormat, new Object[]{Integer.valueOf(i)}));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        DeviceAttributes attrs = new DeviceAttributes();
        attrs.intAttributes.put("anti_fog", seekBar.getProgress());
        this.fragment.sendConfig(1, attrs);
    }
}
