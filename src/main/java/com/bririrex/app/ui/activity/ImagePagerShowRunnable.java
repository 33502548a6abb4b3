/*
 * When run, makes the image pager activity's controls visible by calling setControlsVisible(true,
 * true).
 */
package com.bririrex.app.ui.activity;

class ImagePagerShowRunnable implements Runnable {
    final ImagePagerActivity activity;

    ImagePagerShowRunnable(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public void run() {
        activity.setControlsVisible(true, true);
    }
}
