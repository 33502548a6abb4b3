/*
 * Holds one decoded frame, its display timestamp and whether its slot may be reused.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;

/**
 * 解码后的一帧: 图像、显示时间戳、空闲标志 (显示后由刷新线程置回空闲)
 */
public class CacheBitmap {

    public Bitmap bitmap;

    public long timestamp;

    public boolean free = true;
}
