/*
 * Handler for the image pager activity that passes its second argument to the WeakHandler base and
 * keeps the first as a field; handleMessage takes no action.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ImagePagerHandler2 extends WeakHandler<ImagePagerActivity>{
    final ImagePagerActivity activity;
    
    ImagePagerHandler2(ImagePagerActivity imagePagerActivity, ImagePagerActivity copy) {
        super(copy);
        activity = imagePagerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
    
}
