package com.bririrex.app.sdk.utils.thumbnail;

import com.bririrex.app.sdk.cache.entity.VideoItem;

/**
 * Told by ThumbnailCreator when it starts a video's thumbnail and when the thumbnail is ready.
 */
public interface ThumbnailListener {
    void onThumbnailStart(VideoItem item);

    void onThumbnailReady(VideoItem item);
}
