/*
 * Holds the four text views of one record row; RecordListAdapter keeps it in the row's tag.
 */
package com.bririrex.app.ui.activity;

import android.widget.TextView;

// 自定义列表时，需要相应的定义控件持有者; 主要是用于优化列表显示
class ViewHolder {
    TextView nameView, sizeView, timeView, durationView;
}
