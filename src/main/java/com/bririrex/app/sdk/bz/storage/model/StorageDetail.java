package com.bririrex.app.sdk.bz.storage.model;

import com.bririrex.app.sdk.video.dao.ImageDao;
import com.bririrex.app.sdk.video.dao.VideoDao;

/**
 * Numbers of the local photos and videos, shown on the app storage page.
 */
public class StorageDetail {
    public int imageCount;
    public int videoCount;

    /** Counts the downloaded, not deleted photos and videos of the local database. */
    public static StorageDetail countFiles(ImageDao imageDao, VideoDao videoDao) {
        StorageDetail detail = new StorageDetail();
        detail.imageCount = imageDao.countUndeleted();
        detail.videoCount = videoDao.countFinished();
        return detail;
    }
}
