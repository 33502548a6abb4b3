/*
 * Receives Volley's image callback for one URL, writes the bitmap as a JPEG file under
 * SdkConfig.imageDir and reports by toast whether the write worked. A failed request shows the
 * failure toast.
 */
package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * Saves the shown image of ResFragImagePagerActivity into the app's image folder, named after
 * the last part of its URL.
 */
class ResFragSaveImageListener implements ImageLoader.ImageListener {
    final ResFragImagePagerActivity activity;
    final String url;

    ResFragSaveImageListener(ResFragImagePagerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call back immediately without a bitmap while the request is still running.
        // That call is skipped so no toast appears before the real result.
        if (response.getBitmap() == null) {
            return;
        }
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        boolean saved = ImageUtils.saveBitmapAsJpeg(response.getBitmap(), SdkConfig.imageDir + name + ".jpg");
        ToastUtils.makeText(activity, saved ? R.string.resfrag_image_saved : R.string.resfrag_image_save_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.makeText(activity, R.string.resfrag_image_save_failed, Toast.LENGTH_SHORT).show();
    }
}
