/*
 * Dismisses the fragment's format confirmation dialog and does nothing else, so the card is left
 * as it is.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * Cancelled: only closes the format dialog.
 */
class FormatCancelListener implements View.OnClickListener {
    final SettingDeviceStorageFragment fragment;

    FormatCancelListener(SettingDeviceStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.formatDialog.dismiss();
    }
}
