package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表刷新: keeps the album rows as last read from the database.
 */
public class AlbumTask extends MediaTask {
    public List<Album> albums = new ArrayList<Album>();
    private LocalMediaManager cache;

    public AlbumTask(LocalMediaManager cache) {
        this.cache = cache;
    }

    @Override
    public synchronized void reset() {
        albums = cache.albumDao.queryAll();
    }
}
