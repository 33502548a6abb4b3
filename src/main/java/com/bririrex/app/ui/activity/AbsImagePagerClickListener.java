/*
 * Forwards every click on the view it is attached to into the image pager activity's
 * toggleControls.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AbsImagePagerClickListener implements View.OnClickListener {

    final AbsImagePagerActivity activity;
    
    AbsImagePagerClickListener(AbsImagePagerActivity absImgPagerActivity) {
        activity = absImgPagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleControls();
    }

}
