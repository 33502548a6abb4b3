/*
 * List adapter over the info activity's items list, showing each item's name and value in a row.
 * Rows are reused through a holder: a new row is inflated, its two text views are looked up once,
 * and the holder is stored in the view's tag; a recycled row gets its holder back from the tag.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.DeviceInfoItem;

class DeviceInfoAdapter extends BaseAdapter {
    final DeviceInfoActivity activity;

    DeviceInfoAdapter(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list on every call, so assigning a new list to activity.items and
        // calling notifyDataSetChanged refreshes the rows. The list must be non-null whenever the
        // ListView asks for it.
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the data changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceInfoItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.activity.context, R.layout.device_info_item, null);
            holder = new DeviceInfoItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.valueText = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (DeviceInfoItemHolder) convertView.getTag();
        }
        DeviceInfoItem item = (DeviceInfoItem) getItem(position);
        holder.nameText.setText(item.name);
        holder.valueText.setText(item.value);
        return convertView;
    }
}
