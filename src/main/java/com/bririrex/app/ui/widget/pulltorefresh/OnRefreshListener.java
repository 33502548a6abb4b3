package com.bririrex.app.ui.widget.pulltorefresh;

import android.view.View;

/**
 * Told when the user has pulled a PullToRefreshBase far enough to refresh it.
 */
public interface OnRefreshListener<T extends View> {
    void onRefresh(PullToRefreshBase<T> refreshView);
}
