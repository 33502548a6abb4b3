/*
 * Loads a download row's thumbnail off the UI thread and puts it in the row's ImageView. For
 * devApiType 1 devices it fetches an uncached thumbnail from the camera over HTTP into
 * SdkConfig.thumbnailDir; other devices use MediaItem.ensureThumbnail. The item is captured at
 * construction, so a result that arrives after the row was rebound can be dropped.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 下载项缩率图异步加载任务
 */
 class ThumbnailLoadTask extends AsyncTask<Object, Object, Bitmap> {

    final DownloadViewHolder holder;
    final DownloadAdapter adapter;
    int position;
    MediaItem fileInfo;

    ThumbnailLoadTask(DownloadAdapter vidDownloadAdapter, DownloadViewHolder holder) {
        adapter = vidDownloadAdapter;
        this.holder = holder;
        // A snapshot taken at bind time, because the holder's own fields change when the row is
        // recycled.
        position = holder.position;
        fileInfo = holder.fileInfo;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        Bitmap bitmap = null;
        try {
            // A position outside the current list loads nothing.
            if (position < adapter.getCount()) {
                if(adapter.activity.device.devApiType == 1) {
                    //通过cmd=4001下载缩率图
                    fileInfo.cacheImageUrl = SdkConfig.thumbnailDir + FileUtils.stripExtension(fileInfo.fileName) + "_thumb.JPG";
                    File file = new File(fileInfo.cacheImageUrl);
                    if(!file.exists()){
                        try {
                            // The device IP and the remote path, with backslashes turned into
                            // forward slashes, form the download URL.
                            String downloadUrl = "http://" + adapter.activity.device.ipAddrStr + FileUtils.getUrlPath(fileInfo.remoteUrl.replace("\\", "/"));
                            adapter.activity.downloader.download(downloadUrl + "/?custom=1&cmd=4001", file, null);
                        } catch (IOException e) {
                            // A failed download is only logged; the decode below still runs only
                            // if the file exists.
                            Logger.error("DownloadActivity", e);
                        }
                    }
                }else {
                    fileInfo.ensureThumbnail();
                }
                if(new File(fileInfo.cacheImageUrl).exists()){
                    bitmap = BitmapFactory.decodeFile(fileInfo.cacheImageUrl);
                }
            }
        } catch (OutOfMemoryError e) {// 内存溢出
            // An out-of-memory decode returns null, which leads to the placeholder background.
            System.gc();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Reference comparison: if the holder now shows a different item, this bitmap is
        // discarded.
        if (holder.fileInfo != fileInfo) {
            return;
        }
        if (result != null) {
            holder.thumbnail.setImageBitmap(result);
        } else {
            holder.thumbnail.setBackgroundResource(R.drawable.img_background);
        }
    }
}
