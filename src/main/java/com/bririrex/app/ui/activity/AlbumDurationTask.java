/*
 * Reads a video's duration off the UI thread and writes it into an album grid cell. doInBackground
 * asks the adapter's activity for the duration of the item's local file and turns any exception
 * into -1. onPostExecute first checks that the holder still shows the same item, because a
 * recycled cell may have been rebound, and only then updates the duration text.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;

class AlbumDurationTask extends AsyncTask {
    final ThumbAdapter adapter;
    final MediaItem item;
    final AlbumThumbHolder holder;

    AlbumDurationTask(ThumbAdapter adapter, MediaItem item, AlbumThumbHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    protected Long loadDuration(Object... params) {
        long duration;
        try {
            duration = this.adapter.activity.queryVideoDuration(this.item.localUrl);
        } catch (Exception ex) {
            Logger.logException("AlbumThumbActivity", ex);
            // -1 marks a failed query, and showDuration then falls back to the item's own text
            // instead of storing a value.
            duration = -1;
        }
        return Long.valueOf(duration);
    }

    protected void showDuration(Long duration) {
        // The holder may have been rebound to another item while the query ran, and writing now
        // would label the wrong thumbnail, so the stale result is dropped.
        if (this.holder.item != this.item) {
            return;
        }
        // On success the measured value is stored on the item itself. The cast throws
        // ClassCastException unless the item is a VideoItem.
        if (duration.longValue() != -1) {
            ((VideoItem) this.item).durationMs = duration.longValue();
            this.holder.durationText.setText(DateFormatter.formatDuration(duration.longValue()));
            return;
        }
        // After a failed query the text comes from the item instead of the query result.
        this.holder.durationText.setText(((VideoItem) this.item).getDurationText());
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDuration(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDuration((Long) result);
    }
}
