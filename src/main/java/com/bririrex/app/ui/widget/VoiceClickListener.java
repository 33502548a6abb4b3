/*
 * Sends clicks on VoiceSeekBar's buttons to the bar by view id, then tells the bar's listener, if
 * one is set.
 */
package com.bririrex.app.ui.widget;

import android.view.View;

import com.bririrex.app.R;

/**
 * VoiceSeekBar's buttons: sound and mic icons toggle, the down/up buttons step the volume by one.
 */
class VoiceClickListener implements View.OnClickListener {
    final VoiceSeekBar bar;

    VoiceClickListener(VoiceSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_sound) {
            bar.refreshSoundIcon();
        } else if (id == R.id.icon_mic) {
            bar.refreshMicIcon();
        } else if (id == R.id.btn_volume_down) {
            // false steps the volume down and true steps it up.
            bar.setStep(false);
        } else if (id == R.id.btn_volume_up) {
            bar.setStep(true);
        }
        // Reached after every click routed here, even one whose id matches no branch.
        if (bar.voiceChangeListener != null) {
            bar.voiceChangeListener.onVoiceChanged(bar);
        }
    }
}
