package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.cache.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频后台读入
 */
class AlbumLoadTask extends AsyncTask<Object, Integer, List<MediaItem>> {

    /**
     * The owning activity; its mode, key, media manager, adapter and items are read and written
     * from this task.
     */
    final AlbumThumbActivity activity;

    AlbumLoadTask(AlbumThumbActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MediaItem> doInBackground(Object... params) {
        return loadThumbs(params);
    }

    @Override
    protected void onPostExecute(List<MediaItem> items) {
        showThumbs(items);
    }

    /**
     * Builds the list from the activity's current mode. In delete mode, type 0 takes all photos
     * and any other type takes all videos. Otherwise fileListKey picks the source: -10,
     * -20, -30 and -40 are fixed choices, and any other value is an album key queried in both
     * stores.
     */
    protected List<MediaItem> loadThumbs(Object... params) {
        List<MediaItem> res = new ArrayList<MediaItem>();
        if(activity.deleteMode) {
            if(activity.deleteModeType == 0){
                res.addAll(activity.mediaManager.imageDao.queryAll());
            }else {
                res.addAll(activity.mediaManager.videoDao.listAll());
            }
        }else {
            if(activity.fileListKey == -10) {
                res.addAll(activity.mediaManager.imageDao.queryAll());
            }else if(activity.fileListKey == -20) {
                res.addAll(activity.mediaManager.videoDao.listAll());
            }else if(activity.fileListKey == -30) {
                // Key -30 takes the photos and videos of file type 0, photos first.
                res.addAll(activity.mediaManager.imageDao.queryByFileTypeAll(0));
                res.addAll(activity.mediaManager.videoDao.listByFileType(0));
            }else if(activity.fileListKey == -40) {
                res.addAll(activity.mediaManager.imageDao.queryByFave(true));
                res.addAll(activity.mediaManager.videoDao.listFavorites(true));
            }else {
                res.addAll(activity.mediaManager.imageDao.queryByAlbum(activity.fileListKey));
                res.addAll(activity.mediaManager.videoDao.listByAlbum(activity.fileListKey));
            }
        }
        return res;
    }

    protected void showThumbs(List<MediaItem> files) {
        // A null or empty result closes the activity and shows nothing.
        if(files == null || files.isEmpty()){
            activity.finish();
        }else{
            // The adapter is invalidated before items is replaced and told of the change after.
            activity.adapter.notifyDataSetInvalidated();
            activity.items = files;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
