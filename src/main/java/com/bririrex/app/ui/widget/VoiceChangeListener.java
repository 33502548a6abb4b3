package com.bririrex.app.ui.widget;

/**
 * Told by VoiceSeekBar when the user changed the volume or a sound/mic toggle.
 */
public interface VoiceChangeListener {
    void onVoiceChanged(VoiceSeekBar seekBar);
}
