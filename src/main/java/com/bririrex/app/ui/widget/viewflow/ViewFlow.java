/*
 * Holds one child, the shown item, built by showPosition. That method hands the old child back to
 * the adapter for reuse, clamps the position, and then updates the indicator and the listener. It
 * is reached from setAdapter, setSelection, data changes, flings and the auto-flow runnable. The
 * runnable is posted on this view and posts itself again until it is removed. The child is
 * measured to the full width and laid out to fill the view. Touches are taken from children once a
 * horizontal move passes the touch slop, and the gesture detector turns flings into page changes.
 */
package com.bririrex.app.ui.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Horizontal pager over an adapter: shows one item at a time, a sideways fling shows the next or
 * previous item, and the auto flow advances every time span (wrapping at the end). The indicator
 * and the switch listener follow the shown item.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter adapter;
    private int position;
    private int sideBuffer = 2;
    private int timeSpan = 3000;
    private CircleFlowIndicator indicator;
    private ViewFlowListener switchListener;
    /**
     * The last removed child, passed to the adapter as the view to reuse. It is cleared in
     * setAdapter so the new adapter never gets the old adapter's views.
     */
    private View recycled;
    private float downX;
    private final int touchSlop;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both callbacks rebuild the item at the current position. If the data shrank,
            // showPosition clamps it: position 4 with 3 items becomes 2.
            showPosition(position);
        }

        @Override
        public void onInvalidated() {
            showPosition(position);
        }
    };

    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            // With 5 items, position 4 goes to 0. With 0 or 1 items nothing moves, but the
            // runnable still posts itself again.
            if (adapter != null && adapter.getCount() > 1) {
                showPosition((position + 1) % adapter.getCount());
            }
            // It keeps running until startAutoFlow or onDetachedFromWindow removes it.
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the gesture and report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings more vertical than horizontal are left alone.
                if (adapter == null || adapter.getCount() == 0 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int count = adapter.getCount();
                // A negative velocity means the finger moved left, so the next item shows. Both
                // ways wrap: with 4 items, 3 goes to 0, and 0 goes back to (0 + 4 - 1) % 4 = 3.
                // Adding count keeps the remainder from going negative.
                showPosition(velocityX < 0 ? (position + 1) % count : (position + count - 1) % count);
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Views are removed without asking for a layout for each one; showPosition asks for one
        // afterwards.
        removeAllViewsInLayout();
        recycled = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at its first item.
        showPosition(0);
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return position;
    }

    @Override
    public void setSelection(int position) {
        showPosition(position);
    }

    /** Number of items kept around the shown one. */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null && adapter != null) {
            indicator.onSwitched(position, adapter.getCount());
        }
    }

    /** Time in milliseconds between two steps of the auto flow. */
    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlow() {
        // Removing first keeps repeated calls from stacking several runnables.
        removeCallbacks(autoFlow);
        postDelayed(autoFlow, timeSpan);
    }

    public void setOnViewSwitchListener(ViewFlowListener listener) {
        this.switchListener = listener;
    }

    private void showPosition(int newPosition) {
        if (getChildCount() > 0) {
            // The outgoing child becomes the view offered for reuse.
            recycled = getChildAt(0);
            removeAllViewsInLayout();
        }
        int count = adapter == null ? 0 : adapter.getCount();
        // Positions are clamped, not wrapped: with 3 items, 5 becomes 2 and -1 becomes 0. An empty
        // adapter gives 0.
        position = count == 0 ? 0 : Math.max(0, Math.min(newPosition, count - 1));
        View child = null;
        if (count > 0) {
            child = adapter.getView(position, recycled, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Adapter views without params fill the whole flow.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // True skips a layout request here; one is made once below.
            addViewInLayout(child, 0, lp, true);
        }
        requestLayout();
        invalidate();
        if (indicator != null) {
            // The indicator is told even when empty, so a count of 0 clears its dots; the listener
            // is only called with a child.
            indicator.onSwitched(position, count);
        }
        if (switchListener != null && child != null) {
            switchListener.onFlowChanged(child, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View child = getSelectedView();
        if (child != null) {
            // The child gets the exact width, and the exact height only when the parent fixes it;
            // otherwise it chooses its own height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                            ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // When the height is not fixed, the flow takes the child's height.
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            // The child fills this view, in this view's own coordinates.
            child.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees events here, so it has the down event before the move is taken
        // over and onTouchEvent keeps feeding it.
        gestures.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Only horizontal travel counts: with a slop of 16 px, a move 20 px sideways is taken from
        // the child, while taps and vertical moves stay with it.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the auto flow here keeps the runnable from running on a detached view.
        removeCallbacks(autoFlow);
        super.onDetachedFromWindow();
    }
}
