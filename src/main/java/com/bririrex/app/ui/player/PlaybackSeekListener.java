/*
 * Turns timeline drags into handler messages on the MediaController. During a drag, message 2
 * carries the progress; on release, message 3 is sent, the player seeks and seeking is cleared.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.widget.SeekBar;

//时间轴
class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    /** * 包裹外部类MediaController的this指针 * */
    final MediaController owner;

    PlaybackSeekListener(MediaController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean isUser) {
        // Only user changes made during playback are forwarded, and each one zeroes refreshCount.
        if (isUser) {
            if (owner.isPlaying()) {
                owner.refreshCount = 0;
                Message msg = owner.uiHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = progress;
                owner.uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

        owner.seeking = true;

        owner.refreshCount = 0;
        // Removing queued 2 messages first leaves only the start position pending.
        owner.uiHandler.removeMessages(2);

        Message msg = owner.uiHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = owner.progressBar.getProgress();
        owner.uiHandler.sendMessage(msg);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        {// 调整进度
            int progress = seekbar.getProgress();
            // Any queued 3 is dropped, so exactly one follows the release.
            owner.uiHandler.removeMessages(3);
            owner.uiHandler.sendEmptyMessage(3);

            owner.player.seekTo(progress);

            // Records the seek target before seeking is cleared.
            owner.lastUpdateTime = progress;
            owner.seeking = false;
        }
    }
}
