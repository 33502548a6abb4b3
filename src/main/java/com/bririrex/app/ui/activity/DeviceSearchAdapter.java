/*
 * List adapter for the search screen's scanned Wi-Fi networks; it reads the activity's wifiList
 * and selectedPosition directly. Each row shows the network's SSID with the model prefix stripped,
 * plus a selected or unselected icon. Rows are reused through a holder stored in the view's tag,
 * and PlayerUiHelper.setup runs only when a row is first inflated.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

public class DeviceSearchAdapter extends BaseAdapter {
    final DeviceSearchActivity activity;

    public DeviceSearchAdapter(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // getCount and getView read activity.wifiList on every call, so a new list assigned to
        // that field is used after notifyDataSetChanged.
        return this.activity.wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DeviceSearchItemHolder holder;
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.device_search_item, null);
            holder = new DeviceSearchItemHolder();
            holder.iconImage = (ImageView) view.findViewById(R.id.icon_image);
            holder.nameText = (TextView) view.findViewById(R.id.info_text);
            view.setTag(holder);
            PlayerUiHelper.setup(view);
        } else {
            holder = (DeviceSearchItemHolder) view.getTag();
        }
        WifiInfo2 item = this.activity.wifiList.get(position);
        holder.nameText.setText(DeviceChecks.stripModelPrefix(item.ssid, (Device) null));
        // The selection icon is recomputed from selectedPosition on every bind, so a recycled row
        // never keeps an earlier icon; holder.selected records the result.
        if (this.activity.selectedPosition == position) {
            holder.iconImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.list_select_btn));
            holder.selected = true;
        } else {
            holder.iconImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.list_unselect_btn));
            holder.selected = false;
        }
        return view;
    }
}
