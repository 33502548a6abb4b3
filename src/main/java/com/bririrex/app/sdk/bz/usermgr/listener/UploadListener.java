/*
 * Four callbacks over an upload's life: start, progress update, error with its exception, and
 * completion.
 */
package com.bririrex.app.sdk.bz.usermgr.listener;

/**
 * 上传进度回调（ResUploadService 的片段和头像上传），每次回调带上传对象。
 */
public interface UploadListener {
    void onStart(Object obj);

    void onUpdate(Object obj);

    void onError(Object obj, Exception e);

    void onComplete(Object obj);
}
