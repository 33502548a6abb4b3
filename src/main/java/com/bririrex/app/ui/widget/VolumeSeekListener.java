package com.bririrex.app.ui.widget;

import android.widget.SeekBar;

/**
 * Keeps VoiceSeekBar's volume text in step with the bar and reports the volume when the user lets
 * go of the bar.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VoiceSeekBar bar;

    VolumeSeekListener(VoiceSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        bar.updateVolumeText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (bar.voiceChangeListener != null) {
            bar.voiceChangeListener.onVoiceChanged(bar);
        }
    }
}
