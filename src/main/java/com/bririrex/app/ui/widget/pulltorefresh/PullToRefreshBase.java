package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds one scrollable view and starts a refresh when the user drags past its start or end (per
 * Mode) by more than a threshold. The refresh runs until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float PULL_THRESHOLD_DP = 60;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item down to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (downY >= 0 && !refreshing && listener != null) {
                float pulled = ev.getY() - downY;
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                boolean start = mode == Mode.PULL_FROM_START && pulled > threshold && isReadyForPullStart();
                boolean end = mode == Mode.PULL_FROM_END && -pulled > threshold && isReadyForPullEnd();
                if (start || end) {
                    refreshing = true;
                    listener.onRefresh(this);
                }
            }
            downY = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            downY = -1;
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
