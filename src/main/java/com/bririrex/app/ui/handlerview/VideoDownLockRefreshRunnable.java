/*
 * Posted by VideoDownLockLoadThread after loading finishes; it calls refreshList on that thread's
 * view.
 */
package com.bririrex.app.ui.handlerview;

class VideoDownLockRefreshRunnable implements Runnable {
    final VideoDownLockLoadThread loadThread;

    VideoDownLockRefreshRunnable(VideoDownLockLoadThread thread) {
        loadThread = thread;
    }

    @Override
    public void run() {
        loadThread.videoView.refreshList();
    }
}
