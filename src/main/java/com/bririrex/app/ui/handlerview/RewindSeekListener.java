/*
 * Mirrors the forward listener for rewinding. Each progress unit is shown as 1000 subtracted from
 * currentTime on the left label, and while dragging the cover flow moves one item back per 10
 * units from the item where the drag began. Release restores the start item, holds progress at a
 * minimum of 5, and reschedules message 4, as on the forward side.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.SeekBar;

import com.bririrex.app.sdk.utils.DateFormatter;

class RewindSeekListener implements SeekBar.OnSeekBarChangeListener {
        final VideoDownLockView videoView;
        int startPosition = 0;

        RewindSeekListener(VideoDownLockView view) {
            videoView = view;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 显示VIEW的时间
            long offTime = videoView.currentTime - progress * 1000L;
            // For example, a progress of 30 shows currentTime - 30000.
            videoView.editSeekBar.setLeftText(DateFormatter.formatTime(offTime));

            int count = videoView.coverFlow.getCount();
            // For example, starting at item 6 with progress 25 selects 6 - 2 = 4. The upper clamp
            // matters only when the start item itself lies past the end.
            int position = startPosition - progress / 10;
            if (position >= count) position = count - 1;
            // Positions that would fall before the first item are skipped, so the last valid
            // selection stays.
            if (position >= 0) {
                if (videoView.isLoading) {
                    videoView.coverFlow.setSelection(position, true);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            videoView.isLoading = true;
            // The selection at touch start is the base for the whole drag.
            startPosition = videoView.coverFlow.getSelectedItemPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            videoView.isLoading = false;
            videoView.firstLoad = false;

            videoView.handler.removeMessages(4);
            // 修正选择位置, 需要强制设置
            int count = videoView.coverFlow.getCount();
            if (startPosition >= count) {
                startPosition = count - 1;
            }
            videoView.coverFlow.setSelection(startPosition, true);
            // Progress below 5 is raised to 5, and message 1 refreshes the center clock text.
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(5);
                videoView.handler.sendEmptyMessage(1);
            }
            // After 500 ms, message 4 sets firstLoad back to true.
            videoView.handler.sendEmptyMessageDelayed(4, 500);
        }
    }
