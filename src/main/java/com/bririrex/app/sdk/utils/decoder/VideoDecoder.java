/*
 * Declares what a video decoder offers its callers: taking in raw bytes, decoding them, ending
 * with a code, drawing onto a Surface and handing out the frame due for display.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.view.Surface;

/**
 * 视频解码器: 接收数据、解码循环、单帧解码、结束、输出Surface、当前待显示的帧
 */
public interface VideoDecoder {

    void add2buffer(byte[] buf, int len);

    void decode();

    void decodeFrame(int frameType, byte[] buf, int offset, int endLen);

    void decodeEnd(int code);

    void setSurface(Surface surface);

    CacheBitmap getShowCacheBitmap();
}
