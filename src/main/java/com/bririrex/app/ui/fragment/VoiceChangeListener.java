package com.bririrex.app.ui.fragment;

import com.bririrex.app.ui.widget.VoiceSeekBar;

/**
 * SettingDeviceParamsFragment's volume listener: keeps the chosen speaker volume (0 when muted) in
 * the device params. The SDK has no camera command or parameter key for the volume, so nothing is
 * sent to the camera.
 */
class VoiceChangeListener implements com.bririrex.app.ui.widget.VoiceChangeListener {
    final SettingDeviceParamsFragment fragment;

    VoiceChangeListener(SettingDeviceParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoiceChanged(VoiceSeekBar seekBar) {
        fragment.deviceInfo.params.sound = seekBar.getVoice();
    }
}
