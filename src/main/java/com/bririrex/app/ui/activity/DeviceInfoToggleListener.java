/*
 * On each click, shows or hides the device info list and swaps the arrow icon to match.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;

class DeviceInfoToggleListener implements View.OnClickListener {
    final DeviceInfoActivity activity;

    DeviceInfoToggleListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int visibility = 8;
        ListView listView = this.activity.infoList;
        // Any state other than VISIBLE (0), whether invisible or gone, makes the list visible; a
        // visible list becomes GONE (8).
        if (this.activity.infoList.getVisibility() != 0) {
            visibility = 0;
        }
        listView.setVisibility(visibility);
        // The icon is chosen from the visibility after the change: the up arrow when the list is
        // shown, the down arrow when hidden.
        this.activity.toggleIcon.setImageDrawable(this.activity.getResources().getDrawable(this.activity.infoList.getVisibility() == 0 ? R.drawable.list_re_up_btn : R.drawable.list_re_down_btn));
    }
}
