/*
 * Replaces the thumbnail adapter's items and, when there are any, selects the last one without
 * animation; an empty array only replaces the items.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

class UpdateListRunnable implements Runnable {
    final LiveMediaController host;
    final TimeSpan[] items;

    UpdateListRunnable(LiveMediaController h, TimeSpan[] list) {
        host = h;
        items = list;
    }

    @Override
    public void run() {
        host.thumbAdapter.setItems(items);
        if (items.length > 0) {
            int lastIndex = items.length - 1;
            host.thumbFlow.setSelection(lastIndex, false);
        }
    }
}
