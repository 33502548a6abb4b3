/*
 * Maps the seek bar's position onto a cover flow index and holds back message 3 on the view's
 * handler while the thumb is held, requeuing it one second after release.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.SeekBar;

/**
 * 时间轴进度条 (0-10000): 拖动时选中 CoverFlow 中对应位置的时间段
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoDownLockView videoView;

    ProgressSeekListener(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int count = videoView.coverFlow.getCount();
        if (fromUser && count > 0) {
            // Scales progress to an index: with 20 items, progress 5000 gives 5000*20/10000 = 10,
            // while progress 10000 would give 20, so min caps it at 19.
            videoView.coverFlow.setSelection(Math.min(progress * count / 10000, count - 1), true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 拖动时不自动隐藏进度提示
        videoView.handler.removeMessages(3);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.handler.sendEmptyMessageDelayed(3, 1000);
    }
}
