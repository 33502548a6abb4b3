/*
 * Acts only on ACTION_DOWN and returns false, so the view still handles the touch itself.
 */
package com.bririrex.app.ui.handlerview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸画面区域时显示进度提示, 1秒后隐藏
 */
class SurfaceTouchListener implements View.OnTouchListener {
    final VideoDownLockView videoView;

    SurfaceTouchListener(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Dropping a pending message 3 first means repeated taps restart the one-second delay
            // instead of stacking several.
            videoView.handler.removeMessages(3);
            if (videoView.progressBar.getVisibility() == View.GONE) {
                videoView.handler.sendEmptyMessage(2);
            }
            videoView.handler.sendEmptyMessageDelayed(3, 1000);
        }
        return false;
    }
}
