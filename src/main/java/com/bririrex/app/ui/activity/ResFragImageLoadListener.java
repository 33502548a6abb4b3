package com.bririrex.app.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

/**
 * Puts a downloaded image of ResFragImagePagerActivity into its page and hides the waiting view
 * once the request has ended, with or without an image.
 */
class ResFragImageLoadListener implements ImageLoader.ImageListener {
    final ResFragImagePagerActivity activity;
    final PhotoView photoView;

    ResFragImageLoadListener(ResFragImagePagerActivity activity, PhotoView photoView) {
        this.activity = activity;
        this.photoView = photoView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // An immediate call without a bitmap only means the request has started.
        if (response.getBitmap() != null) {
            photoView.setImageBitmap(response.getBitmap());
            activity.findViewById(R.id.waitingview).setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.findViewById(R.id.waitingview).setVisibility(View.GONE);
    }
}
