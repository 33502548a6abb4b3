/*
 * Volume control built from a layout: a SeekBar fixed at 0..100, a formatted volume label, step
 * buttons, and sound and mic toggle icons. Clicks and seek changes go to VoiceClickListener and
 * VolumeSeekListener. Each toggle's state is a Boolean kept in its icon's tag, and getVoice
 * reports 0 whenever sound is off.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;

public class VoiceSeekBar extends LinearLayout {

    private TextView     volumeText;
    private SeekBar      volumeSeekBar;
    private ImageView    soundIcon;
    private ImageView    micIcon;
    private ImageView    volumeDownIcon;
    private ImageView    volumeUpIcon;
    private int          volume = 0;

    private View         rootView;
    private String       volumeFormat;
    private OnClickListener clickListener;
    private Context      context;
    VoiceChangeListener  voiceChangeListener;

    public VoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated into this before initViews runs, because the views are
        // looked up in rootView.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_voice_seekbar, this);
        initViews();
        initListeners();
    }

    final void updateVolumeText(int volume) {
        volumeText.setText(String.format(volumeFormat, volume));
    }

    private void initViews() {
        volumeFormat = context.getString(R.string.voice_seekbar_volume_format1);
        volumeText = (TextView) rootView.findViewById(R.id.text_volume_seekbar);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.voicebar_volume);
        soundIcon = (ImageView) rootView.findViewById(R.id.icon_sound);
        micIcon = (ImageView) rootView.findViewById(R.id.icon_mic);
        volumeDownIcon = (ImageView) rootView.findViewById(R.id.btn_volume_down);
        volumeUpIcon = (ImageView) rootView.findViewById(R.id.btn_volume_up);
        volumeSeekBar.setMax(100);
        updateVolumeText(volume);
        // Both tags start as true, so sound and mic read as on before any refresh, and the mic
        // icon is hidden.
        soundIcon.setTag(true);
        micIcon.setTag(true);
        micIcon.setVisibility(GONE);
    }

    private void initListeners() {
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        clickListener = new VoiceClickListener(this);
        soundIcon.setOnClickListener(clickListener);
        micIcon.setOnClickListener(clickListener);
        volumeDownIcon.setOnClickListener(clickListener);
        volumeUpIcon.setOnClickListener(clickListener);
    }

    /**
     * Each refresh picks the icon from the current tag and then inverts the tag, so the setters
     * store the inverse first. For example, setMicState(true) stores false, and the refresh then
     * shows the _sub drawable and leaves the tag true.
     */
    final void refreshMicIcon() {
        if (isMicOn()) {
            micIcon.setBackgroundResource(R.drawable.voice_seekbar_mic_icon);
            micIcon.setTag(false);
        } else {
            micIcon.setBackgroundResource(R.drawable.voice_seekbar_mic_icon_sub);
            micIcon.setTag(true);
        }
    }

    final void refreshSoundIcon() {
        if (isSoundOn()) {
            soundIcon.setBackgroundResource(R.drawable.voice_seekbar_sound_icon);
            soundIcon.setTag(false);
        } else {
            soundIcon.setBackgroundResource(R.drawable.voice_seekbar_sound_icon_sub);
            soundIcon.setTag(true);
        }
    }

    final void setStep(boolean isAdd) {
        int step = volumeSeekBar.getProgress();
        if (isAdd) {
            step++;
        } else {
            step--;
        }

        // Stepping always turns sound on first. A step outside 0..100 is dropped, so at 100 the up
        // button only turns sound on.
        setSoundState(true);
        if (step >= 0 && step <= 100)
            volumeSeekBar.setProgress(step);
    }

    public boolean isSoundOn() {
        // The cast unboxes the tag, so every tag written here must be a Boolean.
        return (Boolean) soundIcon.getTag();
    }

    public boolean isMicOn() {
        return (Boolean) micIcon.getTag();
    }

    public int getVoice() {
        return isSoundOn() ? volumeSeekBar.getProgress() : 0;
    }

    public void setMicState(boolean state) {
        micIcon.setTag(!state);
        refreshMicIcon();
    }

    public void setOnVoiceChangeListener(VoiceChangeListener listener) {
        voiceChangeListener = listener;
    }

    public void setSoundState(boolean state) {
        soundIcon.setTag(!state);
        refreshSoundIcon();
    }

    public void setVoice(int level) {
        volumeSeekBar.setProgress(level);
        // Level 0 turns sound off and any other level turns it on, by the same
        // store-the-inverse-then-refresh steps. Level 0 leaves the tag false with the plain
        // drawable.
        if (level == 0) {
            soundIcon.setTag(true);
            refreshSoundIcon();
        } else {
            soundIcon.setTag(false);
            refreshSoundIcon();
        }
    }
}
