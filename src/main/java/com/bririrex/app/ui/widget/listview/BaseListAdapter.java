/*
 * Keeps the context, the scroll listener and the list it was given by reference, so items added to
 * that list show up through getCount. Rows are built by the subclass's getItemView.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: holds the context, the list's scroll listener and the data; subclasses build
 * the rows in getItemView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final Context context;
    protected final ListDataListener listener;
    protected final List data;

    public BaseListAdapter(Context context, ListDataListener listener, List data) {
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view asks for no item and getItem never reads the
        // null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be an older row handed back for reuse, or null when a new row is needed.
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
