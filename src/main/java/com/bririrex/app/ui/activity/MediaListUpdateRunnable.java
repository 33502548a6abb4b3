package com.bririrex.app.ui.activity;

/** 缩略图已生成: redraws the thumbnail grid so new thumbnails show. */
class MediaListUpdateRunnable implements Runnable {

    final AlbumThumbActivity activity;

    MediaListUpdateRunnable(AlbumThumbActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
