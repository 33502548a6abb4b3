package com.bririrex.app.sdk.utils;

/** 结果回调: one result handed back (a video size check, a snapshot, a command result). */
public interface ResultCallback {
    void onResult(Object result);
}
