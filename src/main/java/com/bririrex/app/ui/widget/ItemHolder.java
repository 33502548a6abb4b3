/*
 * Field holder only; selected records whether the row is checked.
 */
package com.bririrex.app.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ChoiceAdapter 一行的视图
 */
class ItemHolder {

    ImageView icon;

    TextView title;

    boolean selected;
}
