/*
 * Passes a tap on a scanned-network row to the activity's selectItem with the row's position; the
 * clicked view and the id are not used.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class DeviceSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceSearchActivity activity;

    DeviceSearchItemClickListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View item, int position, long id) {
        this.activity.selectItem(position);
    }
}
