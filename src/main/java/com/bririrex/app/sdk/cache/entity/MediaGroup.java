package com.bririrex.app.sdk.cache.entity;

/**
 * 分组条目: one group of the album grid (an album id, or a fixed key such as -10 for all images),
 * with its item count and cover item.
 */
public class MediaGroup {
    public int id;
    public int count;
    public MediaItem defaultEntry;
}
