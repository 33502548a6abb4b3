/*
 * Adapter for a list of share targets that uses the same menu-row layout for every row.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

import java.util.List;

/** One row per share target: its icon and name. */
public class ShareAppAdapter extends ArrayAdapter<AppInfo> {

	public ShareAppAdapter(Context context, List<AppInfo> apps) {
		super(context, R.layout.widget_listitem_menu_view, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given; findViewById runs on every bind because no holder
		// is kept, and getItem is looked up once per field.
		View row = convertView != null ? convertView : View.inflate(getContext(), R.layout.widget_listitem_menu_view, null);
		((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(getItem(position).icon);
		((TextView) row.findViewById(R.id.tv_title)).setText(getItem(position).showName);
		return row;
	}
}
