/*
 * Drives brightness from a seek bar. While playing, each change zeroes refreshCount and is applied
 * only when it differs from lastBrightness; releasing the bar hides the hint text.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.SeekBar;

//亮度条
class ThumbSeekListener implements SeekBar.OnSeekBarChangeListener {
    /** * 包裹外部类MediaController的this指针 * */
    final MediaController owner;

    ThumbSeekListener(MediaController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean isUser) {
        if (owner.isPlaying()) {
            owner.refreshCount = 0;
            if (progress != owner.lastBrightness) {
                owner.setBrightness(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        owner.refreshCount = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        owner.refreshCount = 0;
        // hintText may be null, so it is checked first.
        if (owner.hintText != null) owner.hintText.setVisibility(View.INVISIBLE);
    }
}
