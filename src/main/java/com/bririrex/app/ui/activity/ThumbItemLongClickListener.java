package com.bririrex.app.ui.activity;

import android.view.View;

/** 长按缩略图: enters selection mode with the pressed item selected; the press is consumed. */
class ThumbItemLongClickListener implements View.OnLongClickListener {

    final AlbumThumbActivity activity;

    ThumbItemLongClickListener(AlbumThumbActivity context) {
        activity = context;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.startSelectionMode(v);
        return true;
    }
}
