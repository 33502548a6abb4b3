/*
 * Performs a live controller seek off the UI thread. The bar is disabled first, then the playback
 * session either returns to live or switches to a recorded time, and afterwards the bar is enabled
 * again, seeking is cleared and the controller is ticked. On failure playMode is restored and
 * nothing but a log entry records it.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.TimeSeekbar;

class SeekSwitchTask extends AsyncTask<Object, Integer, Boolean> {
    final LiveMediaController2 controller;
    final int seekProgress;
    final long switchData;

    SeekSwitchTask(LiveMediaController2 controller, int progress, long data) {
        this.controller = controller;
        seekProgress = progress;
        switchData = data;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // A progress at or past the maximum means live: on success currentPosition becomes
        // Integer.MAX_VALUE and playMode becomes 1, and a failed playLive leaves both unchanged.
        if (seekProgress >= controller.progressBar.getMax()) {
            if(controller.playbackSession.playLive(controller.mediaUrl)) {
                controller.currentPosition = Integer.MAX_VALUE;
                controller.playMode = 1;
            } else {
                return false;
            }
        }else {
            long data = switchData;
            // A switchData of -1 means the time is derived from the bar position; any other value
            // is used as given.
            if (-1 == data) {
                data = ((TimeSeekbar)controller.progressBar).scaleToTime(seekProgress);
            }
            Logger.debug("LiveMediaCtrller", "switch playback ----seekProgress----:" + seekProgress + ",switch to data:" + data);

            int lastMode = controller.playMode;
            // playMode is set to 2 before the call because switchTo receives controller.playMode.
            controller.playMode = 2;
            if ( controller.playbackSession.switchTo(controller.playMode, data)) {
                // Here currentPosition holds the bar progress, whereas the live branch stores
                // Integer.MAX_VALUE.
                controller.currentPosition = seekProgress;
            }else {
                //还原之前的播放模式
                controller.playMode = lastMode;
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        controller.progressBar.setEnabled(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        controller.progressBar.setEnabled(true);
        // A failure is only logged; on success setFileName is called again with the controller's
        // current fileName.
        if (!result) {
            Logger.error("LiveMediaCtrller", "playSeekBar playbackLiveSwitch falied.");
        } else {
            controller.setFileName(controller.fileName);
        }
        // seeking is cleared whatever the result, and onTick runs after that, so the tick sees
        // seeking as false.
        controller.seeking = false;
        controller.onTick();
    }
}
