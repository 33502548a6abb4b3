/*
 * Handles the forward seek bar of the edit view. Each progress unit is shown as 1000 added to
 * currentTime on the right label, and while a drag is active the cover flow moves one item forward
 * per 10 units from the item where the drag began. On release the selection returns to that start
 * item, progress is held at a minimum of 5, and message 4 is rescheduled.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.SeekBar;

import com.bririrex.app.sdk.utils.DateFormatter;

class ForwardSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoDownLockView videoView;
    int startPosition = 0;

    ForwardSeekListener(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 显示VIEW的时间
        long offTime = videoView.currentTime + progress * 1000L;
        // For example, a progress of 30 shows the time currentTime + 30000.
        videoView.editSeekBar.setRightText(DateFormatter.formatTime(offTime));

        int count = videoView.coverFlow.getCount();
        // For example, a drag starting at item 4 with progress 25 selects 4 + 25 / 10 = 6.
        // Positions past the end are clamped to the last item.
        int position = startPosition + progress / 10;
        if (position >= count) position = count - 1;
        // A negative position occurs only with an empty cover flow or no starting selection, and
        // then nothing is selected.
        if (position >= 0) {
            // isLoading is set at touch start and cleared on release, so progress changes outside
            // a drag leave the selection alone.
            if (videoView.isLoading) {
                videoView.coverFlow.setSelection(position, true);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.isLoading = true;
        // The item selected when the drag begins is the base for every offset until release.
        startPosition = videoView.coverFlow.getSelectedItemPosition();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.isLoading = false;
        videoView.firstLoad = false;

        // 稍后恢复None(正常)状态
        videoView.handler.removeMessages(4);

        // 修正选择位置, 需要强制设置
        int count = videoView.coverFlow.getCount();
        // The start position is clamped in case the list shrank during the drag.
        if (startPosition >= count) {
            startPosition = count - 1;
        }
        videoView.coverFlow.setSelection(startPosition, true);
        // Progress below 5 is raised to 5, and message 1 refreshes the center clock text.
        if (seekBar.getProgress() < 5) {
            seekBar.setProgress(5);
            videoView.handler.sendEmptyMessage(1);
        }
        // Pending copies of message 4 were removed above, so exactly one is queued; 500 ms later
        // it sets firstLoad back to true.
        videoView.handler.sendEmptyMessageDelayed(4, 500);
    }
}
