/*
 * Per-cell view holder for the album grid: it keeps the cell's image and text views, plus the
 * index and MediaItem it is bound to, which the background tasks compare against to detect
 * recycling.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.cache.entity.MediaItem;

public class AlbumThumbHolder {
    final AlbumThumbActivity activity;
    public ImageView coverImage;
    public ImageView selectedIcon;
    public ImageView typeIcon;
    public ImageView playIcon;
    public TextView durationText;
    public int index;
    public MediaItem item;

    public AlbumThumbHolder(AlbumThumbActivity activity) {
        this.activity = activity;
    }
}
