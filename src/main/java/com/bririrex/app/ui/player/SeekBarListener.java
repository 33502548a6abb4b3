/*
 * Applies volume-bar moves through setVolume while the overlay is showing. Every touch event
 * resets refreshCount, which keeps the overlay from auto-hiding.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController owner;

    SeekBarListener(MediaController owner) {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(owner.isShowing()){
            owner.refreshCount = 0;
            owner.setVolume(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.refreshCount = 0;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.refreshCount = 0;
        // Drops the volume hint as soon as the drag ends.
        if(owner.hintText!=null)
            owner.hintText.setVisibility(View.INVISIBLE);
    }
}
