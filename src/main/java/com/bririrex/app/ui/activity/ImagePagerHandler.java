/*
 * Message handler that binds weakly to an AbsImagePagerActivity through WeakHandler while also
 * keeping a direct activity field; handleMessage does nothing.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ImagePagerHandler extends WeakHandler<AbsImagePagerActivity> {
    final AbsImagePagerActivity activity;

    ImagePagerHandler(AbsImagePagerActivity context, AbsImagePagerActivity absImagePagerActivity) {
        super(absImagePagerActivity);
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
