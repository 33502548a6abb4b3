/*
 * Wraps the given ListView in a focusable PopupWindow next to an anchor view and returns the
 * window so the caller can dismiss it later.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 在一个按钮旁弹出列表 (直播画面的画质、显示模式选择)
 */
public class PopupHelper {

    /** position 1: 列表显示在 anchor 上方, 否则在下方 */
    public PopupWindow show(Activity activity, View anchor, ListView list, int position) {
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here fully transparent, is needed for a touch outside the popup
        // to close it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        if (position == 1) {
            list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The list is measured first because it is not laid out yet. Example: an anchor 40 px
            // high and a list 120 px high give a y offset of -160, lifting the list from under the
            // anchor to just above it.
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight());
        } else {
            popup.showAsDropDown(anchor);
        }
        return popup;
    }
}
