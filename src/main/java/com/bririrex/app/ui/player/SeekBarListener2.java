/*
 * Turns drags on the live controller's time bar into messages for its UI handler, and passes touch
 * start and touch end on to previewSeek and finishSeek.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.widget.SeekBar;

import com.bririrex.app.ui.widget.TimeSeekbar;

class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final LiveMediaController2 controller;

    SeekBarListener2(LiveMediaController2 controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags while the controls are shown count; each drag resets refreshCount and
        // posts message 2 with the target time in arg1 and 1 in arg2.
        if (fromUser && controller.isShowing()) {
            controller.refreshCount = 0;
            Message msg = controller.uiHandler.obtainMessage();
            msg.what = 2;
            int time;
            if (progress >= controller.progressBar.getMax()) {
                time = Integer.MAX_VALUE;
            } else {
                // A progress at or past the bar maximum stands for live and is encoded as
                // Integer.MAX_VALUE. For other positions, if progress 40 scales to time 0, the
                // current epoch seconds are used instead, while progress 0 keeps 0.
                time = (int) ((TimeSeekbar) controller.progressBar).scaleToTime(progress);
                /*如果时间秒值转换为0，则改变为当前时间*/
                if (time == 0 && progress != 0) {
                    time = (int)(System.currentTimeMillis() / 1000);
                }
            }

            msg.arg1 = time;
            msg.arg2 = 1;
            controller.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.previewSeek(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.finishSeek(seekBar);
    }
}
