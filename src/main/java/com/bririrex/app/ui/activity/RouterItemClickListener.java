/*
 * Forwards a tap on a row of the router list to RouterCfgActivity.selectRouter with the row
 * position, which indexes activity.routers in the adapter's order.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped router becomes the selected one.
 */
class RouterItemClickListener implements AdapterView.OnItemClickListener {
    final RouterCfgActivity activity;

    RouterItemClickListener(RouterCfgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectRouter(position);
    }
}
