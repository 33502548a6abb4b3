package com.bririrex.app.sdk.cache.entity;

/**
 * 相册: one row of the valbum table, the album of one camera (bssid).
 */
public class Album {
    public int id;
    public String name;
    public String bssid;
    public long createTime;
}
