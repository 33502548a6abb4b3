/*
 * When a thumbnail is selected in thumbFlow and host.hasData is set, stores its TimeSpan as
 * pendingThumb and posts message 2 with the time to go to; any selection event also sets
 * refreshCount to 0.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final LiveMediaController host;

    SpinnerSelectListener(LiveMediaController h) {
        host = h;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.refreshCount = 0;
        Object selected = host.thumbFlow.getSelectedItem();
        if (selected != null && host.hasData) {
            host.pendingThumb = (TimeSpan) selected;
            Message msg = host.uiHandler.obtainMessage();
            msg.what = 2;
            // With five items, positions 0 to 3 send startTime in seconds (90 000 ms gives 90) and
            // position 4 sends Integer.MAX_VALUE.
            if (position < host.thumbFlow.getCount() - 1) {
                msg.arg1 = (int) (host.pendingThumb.startTime / 1000);
            } else {
                msg.arg1 = Integer.MAX_VALUE;
            }
            msg.arg2 = 0;
            host.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        host.refreshCount = 0;
    }
}
