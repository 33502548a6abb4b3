/*
 * Holds a language row's cached views, stored as the row's tag; checked records which icon the row
 * shows.
 */
package com.bririrex.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    boolean checked = false;
    ImageView icon;
    TextView label;

    ViewHolder() {
    }
}
