/*
 * Restarts the image pager's hide timer when the system bars become visible while the controls are
 * showing.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerSystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    final ImagePagerActivity activity;

    ImagePagerSystemUiListener(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int position) {
        // Only a change from the last value seen counts; the argument named position holds the
        // system UI visibility flags.
        if (activity.lastPosition != position) {

            if (position == View.SYSTEM_UI_FLAG_VISIBLE && activity.controlsVisible) {
                activity.cancelHide();
                activity.scheduleHide();
            }
            activity.lastPosition = position;
        }
    }

}
