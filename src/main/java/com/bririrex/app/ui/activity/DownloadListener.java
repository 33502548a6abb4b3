/*
 * Forwards SDK download events to SlideAboutActivity's handler as numbered messages, logging each
 * one first. Start posts 1 with the total size and progress posts 2 with the downloaded size. An
 * error posts 4 with the DownloadError, and the finished callback posts 5 with the path. Sizes are
 * boxed as Long because ActivityHandler casts msg.obj back to Long.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.transport.callback.AbstractDownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.Logger;

class DownloadListener extends AbstractDownloadListener {

    final SlideAboutActivity activity;

    DownloadListener(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(long totalSize) {
        Logger.debug("SlideAboutActivity", "onStart(long fileSize) "+ totalSize);
        activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage(1, Long.valueOf(totalSize)));
    }
    
    @Override
    public void onError(DownloadError error) {
        Logger.debug("SlideAboutActivity", "onDownError(TransportException e) "+ activity.downloadPath, error);
        activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage(4, error));
    }

    @Override
    public void onFileSaved(String path) {
        // This only logs. The screen learns that the downloads ended from event 459012 (DelayedMessageRunnable).
        Logger.debug("SlideAboutActivity", "onFinish(String downedFile) "+ path);
    }

    @Override
    public void onDownloadFinished(String path) {
        Logger.debug("SlideAboutActivity", "onStopped(String downedFile) "+ path);
        // In ActivityHandler, code 5 only closes the loading dialog; the path in the message is
        // not read.
        activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage(5, path));
    }

    @Override
    public boolean onProgress(long downloaded) {
        Logger.debug("SlideAboutActivity", "onDownloadSize(long size) "+ downloaded);
        activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage(2, Long.valueOf(downloaded)));
        // Returns false on every progress call. What that value means is up to the code that calls
        // AbstractDownloadListener.
        return false;
    }
}
