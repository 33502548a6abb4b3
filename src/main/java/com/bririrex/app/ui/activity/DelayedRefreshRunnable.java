package com.bririrex.app.ui.activity;

/** 删除模式: reloads the list in the background and opens selection mode with nothing selected. */
class DelayedRefreshRunnable implements Runnable {

    final AlbumThumbActivity activity;

    DelayedRefreshRunnable(AlbumThumbActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.loadItems(false);
        activity.startSelectionMode(null);
    }
}
