/*
 * Upload listener for UploadResActivity. It shows progress for each ResObj and moves the sequence
 * on when an object ends. An error first adds the object to finishedUploads; a completion advances
 * without recording it.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.utils.Logger;

class UploadCallback implements UploadListener {

    final UploadResActivity activity;

    UploadCallback(UploadResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Object obj) {
        activity.showUploadProgress((ResObj)obj);
    }

    @Override
    public void onUpdate(Object obj) {
        activity.showUploadProgress((ResObj)obj);
    }

    @Override
    public void onError(Object obj, Exception e) {
        this.activity.finishedUploads.add((ResObj)obj);
        // When advanceUpload returns false, uploadNext is called with the object that just ended.
        // When it returns true, nothing more happens here.
        if(!this.activity.advanceUpload()){
            this.activity.uploadNext((ResObj)obj);
        }
        Logger.debug("UploadResActivity", "error to upload "+ ((ResObj)obj).localPath);
    }

    @Override
    public void onComplete(Object obj) {
        if(!this.activity.advanceUpload()){
            this.activity.uploadNext((ResObj)obj);
        }
        Logger.debug("UploadResActivity", "end to upload "+ ((ResObj)obj).localPath);
    }
}
