/*
 * Plain holder with no logic: the adapter fills these fields, and ThumbnailLoadTask compares
 * position and item with its own copies to tell whether a row was recycled.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

/**
 * VideoListAdapter 的一行: 视频, 缩略图, 下载进度, 时间和按钮
 */
class DownloadViewHolder {
    VideoItem item;
    int position;
    ImageView thumbnail;
    ProgressWheel progressView;
    ImageView downloadedIcon;
    TextView startTimeText;
    TextView endTimeText;
    ImageView syncButton;
    ImageView deleteButton;
}
