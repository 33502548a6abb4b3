package com.bririrex.app.ui.widget.listview;

import android.widget.AbsListView;

/**
 * Scroll listener of a list fed by BaseListAdapter. The feed pages through pull-to-refresh, so
 * scrolling itself triggers nothing.
 */
public class ListDataListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
