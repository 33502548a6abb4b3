/*
 * Installs a new TimeSpan array in the cover flow on the view. It clears firstLoad and any pending
 * message 4, sets the items, selects the item matching currentTime, and notifies the list adapter.
 * It then re-arms firstLoad after 500 ms unless a drag is active, and updates the buttons.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;

class VideoDownLockListUpdater implements Runnable {
    final VideoDownLockView videoView;
    final TimeSpan[] items;

    VideoDownLockListUpdater(VideoDownLockView view, TimeSpan[] timeSpans) {
        videoView = view;
        items = timeSpans;
    }

    @Override
    public void run() {
        videoView.firstLoad = false;
        videoView.handler.removeMessages(4);

        videoView.coverFlowAdapter.setItems(items);
        if (items.length > 0) {
            int index = videoView.lockMonitor.findPosition(videoView.currentTime);
            // A findPosition result of Integer.MAX_VALUE is treated as past the end and selects
            // the last item; with 12 items that is index 11.
            if (index == Integer.MAX_VALUE) index = items.length - 1;
            videoView.coverFlow.setSelection(index, false, 3L);
        }
        videoView.listAdapter.notifyDataSetChanged();

        // 稍后恢复None(正常)状态
        if (!videoView.isLoading) {
            videoView.handler.sendEmptyMessageDelayed(4, 500);
        }
        videoView.updateButtons();
    }
}
