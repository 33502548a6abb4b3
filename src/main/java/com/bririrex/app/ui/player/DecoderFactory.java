/*
 * Keeps one shared H.264 decoder and rebuilds it only when none exists yet or
 * SdkConfig.decoderChanged is set, clearing that flag as it does so.
 */
package com.bririrex.app.ui.player;

import android.content.Context;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;
import com.bririrex.app.sdk.utils.decoder.MediaCodecDecoder;

public class DecoderFactory {
    public static AbsH264Decoder decoder;

    /**
     * Synchronized on the class, so concurrent callers cannot build two decoders or both act on
     * the same flag.
     */
    public static synchronized AbsH264Decoder getDecoder(Context context) {
        if (null == decoder || SdkConfig.decoderChanged) {
            SdkConfig.decoderChanged = false;
			// MediaCodecDecoder is chosen only when hardware decoding is on and neither forceSoft
			// nor softOnly is set; every other case gets H264Decoder.
			if(SdkConfig.isHardwareDecode()) {
			    if (SdkConfig.forceSoft || SdkConfig.softOnly) {
			        decoder = new H264Decoder();
			    }else {
			        decoder = new MediaCodecDecoder();
			    }
			} else {
			    decoder = new H264Decoder();
			}
		}
		return decoder;
	}
}
