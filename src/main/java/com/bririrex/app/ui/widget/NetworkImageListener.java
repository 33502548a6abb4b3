package com.bririrex.app.ui.widget;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageListener of a VNetworkImageView: puts the loaded bitmap (or the default / error
 * image) into the view. An immediate answer during a layout pass is posted, as the view may not
 * change its image while it is being laid out.
 */
class NetworkImageListener implements ImageLoader.ImageListener {
    final VNetworkImageView view;
    final boolean isInLayoutPass;

    NetworkImageListener(VNetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, false);
                }
            });
            return;
        }
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }
}
