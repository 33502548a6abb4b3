/*
 * Reacts to cover flow selections made while no seek drag is active. It maps the position onto
 * progressBar's 0 to 10000 scale, takes the selected TimeSpan as the current span with its
 * startTime as currentTime, and refreshes the clock through message 1. When firstLoad is set, it
 * also shows the progress bar briefly.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {

    final VideoDownLockView videoView;

    SpinnerItemSelectListener(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (!videoView.isLoading) {
            // For example, item 5 of 20 gives 5 * 10000 / 20 = 2500.
            int progress = pos * 10000 / videoView.coverFlow.getCount();
            videoView.progressBar.setProgress(progress);
            Object obj = videoView.coverFlow.getSelectedItem();
            if (obj != null) {
                // Any pending message 1 is removed first, so only one clock refresh stays queued.
                videoView.handler.removeMessages(1);
                videoView.selectedSpan = (TimeSpan) obj;
                videoView.currentTime = videoView.selectedSpan.startTime;
                videoView.handler.sendEmptyMessage(1);
            }
            if (videoView.firstLoad) {
                // Re-sending message 3 restarts the one-second hide timer on each selection, and
                // message 2 fades the bar in only if it is gone.
                videoView.handler.removeMessages(3);
                // 1S后隐藏进度提示, 未显示时先显示
                videoView.handler.sendEmptyMessageDelayed(3, 1000);
                if (videoView.progressBar.getVisibility() == View.GONE) {
                    videoView.handler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
