/*
 * Backs the router list with activity.routers, drawing each row as the SSID with a selected or
 * unselected icon. After routers or selectedIndex change, notifyDataSetChanged must be called for
 * the rows to redraw.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * Routers in range for RouterCfgActivity; the row at selectedIndex is marked.
 */
class RouterListAdapter extends BaseAdapter {
    final RouterCfgActivity activity;

    RouterListAdapter(RouterCfgActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.routers.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.routers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the current order of routers.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are. Both text and icon are set on every call, so
        // nothing from an earlier position stays.
        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.device_search_item, null);
        }
        ((TextView) view.findViewById(R.id.info_text)).setText(activity.routers.get(position).ssid);
        ((ImageView) view.findViewById(R.id.icon_image)).setImageResource(
                position == activity.selectedIndex ? R.drawable.list_select_btn : R.drawable.list_unselect_btn);
        return view;
    }
}
