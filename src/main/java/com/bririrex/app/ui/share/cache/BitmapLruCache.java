package com.bririrex.app.ui.share.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory level of BitmapCache: an LruCache of bitmaps whose size is counted in bytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
