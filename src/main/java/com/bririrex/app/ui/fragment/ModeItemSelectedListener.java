/*
 * Turns the picked spinner position into a value with parseOption, using type 0 when radioFirst is
 * checked and 1 otherwise. Type and value are staged as pending only if the value differs from the
 * current offset. Nothing is sent to the device here, and a pick equal to the current offset
 * leaves any earlier pending values in place.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingDeviceAdvancedFragment fragment;

    ModeItemSelectedListener(SettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        boolean b = this.fragment.radioFirst.isChecked();
        int type = b ? 0 : 1;
        int curValue = this.fragment.parseOption(type, pos);
        if (b) {
            if (curValue != this.fragment.settings.reservedI2.currentOffset) {
                this.fragment.pendingType = type;
                this.fragment.pendingValue = this.fragment.parseOption(type, pos);
            }
        } else if (curValue != this.fragment.settings.reservedI2.currentOffset) {
            this.fragment.pendingType = type;
            this.fragment.pendingValue = this.fragment.parseOption(type, pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
