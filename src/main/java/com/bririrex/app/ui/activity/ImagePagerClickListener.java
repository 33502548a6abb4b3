package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 大图预览点击监听器
 */
 class ImagePagerClickListener implements View.OnClickListener {

     final ImagePagerActivity activity;

    ImagePagerClickListener(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    /**
     * A click on a photo toggles the activity's controls.
     */
    @Override
    public void onClick(View v) {
        activity.toggleControls();
    }

}
