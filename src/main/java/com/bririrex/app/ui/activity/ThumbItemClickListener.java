/*
 * Tap handler for thumbnail rows: in selection mode it toggles the tapped item, otherwise it opens
 * the preview.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ThumbItemClickListener implements View.OnClickListener {
    
    final AlbumThumbActivity activity;

    ThumbItemClickListener(AlbumThumbActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
    	// The row's tag is the AlbumThumbHolder that ThumbAdapter attached on inflation.
    	AlbumThumbHolder holder = (AlbumThumbHolder) v.getTag();
        if (activity.inSelectionMode) {
            if (activity.selectedItems.contains(holder.item)) {
                activity.selectedItems.remove(holder.item);
                holder.playIcon.setVisibility(View.GONE);
            } else {
                activity.selectedItems.add(holder.item);
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            activity.updateTitle();
        } else if (!activity.isForeground) {
            // isForeground is set before openPreview, so further taps are ignored while it stays
            // true.
            activity.isForeground = true;
            activity.openPreview(holder.index);
        } 
    }
}
