/*
 * Keeps a search row's icon and name views, plus whether the row was last bound as selected.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceSearchItemHolder {
    ImageView iconImage;
    TextView nameText;
    boolean selected = false;

    DeviceSearchItemHolder() {
    }
}
