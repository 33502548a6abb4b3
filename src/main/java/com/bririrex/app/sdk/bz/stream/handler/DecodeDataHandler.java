/*
 * Forwards each chunk of received H.264 data, with its valid length, straight to the decoder it
 * was built with.
 */
package com.bririrex.app.sdk.bz.stream.handler;

import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;

/**
 * 流数据的接收者: 把传输层收到的H.264数据交给解码器缓存
 */
public class DecodeDataHandler {

    private final AbsH264Decoder decoder;

    public DecodeDataHandler(AbsH264Decoder decoder) {
        this.decoder = decoder;
    }

    public void onData(byte[] buf, int len) {
        decoder.add2buffer(buf, len);
    }
}
