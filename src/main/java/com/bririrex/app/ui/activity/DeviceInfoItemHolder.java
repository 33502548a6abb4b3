/*
 * Keeps a device info row's name and value text views, stored in the row's tag.
 */
package com.bririrex.app.ui.activity;

import android.widget.TextView;

class DeviceInfoItemHolder {
    TextView nameText;
    TextView valueText;

    DeviceInfoItemHolder() {
    }
}
