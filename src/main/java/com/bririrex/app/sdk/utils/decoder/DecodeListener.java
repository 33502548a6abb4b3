/*
 * Callbacks a decoder uses to report frame size, ready frames and the end of decoding.
 */
package com.bririrex.app.sdk.utils.decoder;

public interface DecodeListener {
	
	/**
	 * 画面大小改变
	 * @param fSize
	 */
	void onSizeChanged(FrameSize fSize);

	/**
	 * 可以渲染的帧就绪
	 */
	void onFrameReady(CacheBitmap cb);


	void onDecodeEnded(int errorCode);
	
}
