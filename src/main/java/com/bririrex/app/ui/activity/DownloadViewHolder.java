/*
 * Holds the cached child views of one download list row, together with the item and position it
 * currently shows. DownloadAdapter fills and rebinds it, and DownloadClickListener reads it back
 * from view tags. ThumbnailLoadTask checks fileInfo to see whether the row still shows its item.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class DownloadViewHolder {
    public ImageView thumbnail;
    public ProgressWheel progressWheel;
    public ImageView doneIcon;
    public ImageView flagIcon;
    public ImageView typeIcon;
    public TextView nameText;
    public TextView timeText;
    public TextView sizeText;
    public View divider;
    public MediaItem fileInfo;
    public ImageView checkBox;
    public int position;
    
    final DownloadActivity owner;
    
    public DownloadViewHolder(DownloadActivity owner) {
        this.owner = owner;
    }
}
