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
        // radioFirst decides whether the spinner edits the first (type 0) or second (type 1)
        // stream value.
        boolean b = this.fragment.radioFirst.isChecked();
        int type = b ? 0 : 1;
        int curValue = SettingDeviceAdvancedFragment.parseOption(this.fragment, type, pos);
        if (b) {
            // A pending change is recorded only when it differs from the stored value. Picking the
            // stored value again leaves the earlier pending pair in place.
            if (curValue != this.fragment.settings.streamConfig.firstValue) {
                this.fragment.pendingType = type;
                this.fragment.pendingValue = SettingDeviceAdvancedFragment.parseOption(this.fragment, type, pos);
            }
        } else if (curValue != this.fragment.settings.streamConfig.secondValue) {
            this.fragment.pendingType = type;
            this.fragment.pendingValue = SettingDeviceAdvancedFragment.parseOption(this.fragment, type, pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
