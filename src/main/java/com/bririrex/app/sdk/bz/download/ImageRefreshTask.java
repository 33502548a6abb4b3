package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.cache.manager.LocalMediaManager;

/**
 * 图片列表刷新: tells the image views (event 196611, as when an image is added or deleted) to read
 * the image rows again.
 */
public class ImageRefreshTask extends MediaTask {
    private LocalMediaManager cache;

    public ImageRefreshTask(LocalMediaManager cache) {
        this.cache = cache;
    }

    @Override
    public void reset() {
        cache.postEvent(196611, null);
    }
}
