package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 横向滑动的缩略图列表; 用户触摸时通知 resetListener
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

    public CoverFlowListener resetListener;

    public CoverFlow(Context context) {
        super(context);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resetListener != null) {
            resetListener.onUserAction();
        }
        return super.onTouchEvent(event);
    }
    /** zoom of the side items (negative zooms out); kept for the item layout */
    public int maxZoom;

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** selects position; the selection is posted after delay ms */
    public void setSelection(final int position, final boolean animate, long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(position, animate);
            }
        }, delay);
    }
}
