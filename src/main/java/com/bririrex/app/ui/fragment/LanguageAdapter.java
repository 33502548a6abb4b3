/*
 * List adapter over fragment.languages that shows each language's name with a checked icon on the
 * row at selectedIndex and an unchecked icon on every other row. Rows are recycled through a
 * ViewHolder stored as the view's tag, so findViewById and adjustView run only when a row is first
 * inflated. Counts, items and the selection are read live from the fragment, so the list must be
 * told its data changed before it redraws a new selection.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

class LanguageAdapter extends BaseAdapter {
    final SettingAppLanguageFragment fragment;

    LanguageAdapter(SettingAppLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.languages.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.languages[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater applies no layout params from the row's
            // root view.
            convertView = this.fragment.inflater.inflate(2130903110, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(2131558604);
            holder.label = (TextView) convertView.findViewById(2131558603);
            convertView.setTag(holder);
            PlayerUiHelper.adjustView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(this.fragment.languages[position].getName());
        // Both branches set the icon and the flag because a recycled row may still carry the other
        // state.
        if (position == this.fragment.selectedIndex) {
            holder.icon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(2130837664));
            holder.checked = true;
        } else {
            holder.icon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(2130837662));
            holder.checked = false;
        }
        return convertView;
    }
}
