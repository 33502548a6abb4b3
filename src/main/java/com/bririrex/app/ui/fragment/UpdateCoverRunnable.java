package com.bririrex.app.ui.fragment;

/**
 * A cover picture was saved: redraws the rows.
 */
class UpdateCoverRunnable implements Runnable {
    final CamerasFragment fragment;

    UpdateCoverRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
