/*
 * Sends the chosen g-sensor mode as sendConfig type 2, using the spinner position itself as the
 * value. A pick equal to the stored settings.gSensor is skipped, so selecting the value already
 * loaded sends nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;

class GsensorItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingDeviceAdvancedFragment fragment;

    GsensorItemSelectedListener(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.settings.gSensor != position) {
            DeviceAttributes attrs = new DeviceAttributes();
            attrs.intAttributes.put("gsensor_mode", position);
            this.fragment.sendConfig(2, attrs);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
