/*
 * Sends the chosen record split time as sendConfig type 3, with the spinner position as the value;
 * for example, choosing the third entry sends 2. A pick equal to settings.reservedK is ignored, so
 * reselecting the loaded value sends nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;

class RecordSplitItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingDeviceAdvancedFragment fragment;

    RecordSplitItemSelectedListener(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.settings.reservedK != position) {
            DeviceAttributes attrs = new DeviceAttributes();
            attrs.intAttributes.put("record_split_time", position);
            this.fragment.sendConfig(3, attrs);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
