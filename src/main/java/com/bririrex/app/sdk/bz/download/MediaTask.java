package com.bririrex.app.sdk.bz.download;

/**
 * Base of the refresh tasks that LocalMediaManager keeps: refresh() runs after the database changed
 * (scan, delete), and each task resets its view of the data.
 */
public abstract class MediaTask {

    public void refresh() {
        reset();
    }

    public abstract void reset();
}
