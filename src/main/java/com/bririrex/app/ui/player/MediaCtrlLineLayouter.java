/*
 * Resets the live controller's refreshCount on every touch that passes through it, before normal
 * interception runs; with no controller set it behaves as a plain LinearLayout.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 直播画面放控制栏的容器: 控制栏上的触摸让控制器重新开始自动隐藏的计时
 */
public class MediaCtrlLineLayouter extends LinearLayout {

    private LiveMediaController2 mediaCtrl;

    public MediaCtrlLineLayouter(Context context) {
        super(context);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaCtrl(LiveMediaController2 mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mediaCtrl != null) {
            // Resetting here in onInterceptTouchEvent means touches aimed at child buttons count
            // too.
            mediaCtrl.refreshCount = 0;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
