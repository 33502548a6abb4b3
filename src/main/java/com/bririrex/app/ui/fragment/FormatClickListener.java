/*
 * Opens the confirmation dialog through showFormatDialog. Formatting itself waits for the confirm
 * listener.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * The format button asks for confirmation first.
 */
class FormatClickListener implements View.OnClickListener {
    final SettingDeviceStorageFragment fragment;

    FormatClickListener(SettingDeviceStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFormatDialog();
    }
}
