/*
 * Start, update and complete do nothing, so subclasses implement only onFailure.
 */
package com.bririrex.app.sdk.bz.usermgr.listener;

/**
 * 用户操作回调（如头像上传）：失败交给 onFailure。
 */
public abstract class UserEventListener implements UploadListener {

    public abstract void onFailure(Object bizObj, Exception exception);

    @Override
    public void onStart(Object obj) {
    }

    @Override
    public void onUpdate(Object obj) {
    }

    @Override
    public void onError(Object obj, Exception e) {
        // Every upload error goes to onFailure with the same object and exception.
        onFailure(obj, e);
    }

    @Override
    public void onComplete(Object obj) {
    }
}
