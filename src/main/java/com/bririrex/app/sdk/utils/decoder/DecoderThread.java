/*
 * Drives a VideoDecoder by calling decode about once per millisecond until requestStop sets the
 * volatile stopped flag, then calls decodeEnd(0) on this thread; an interrupt is only printed and
 * does not end the loop.
 */
package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.utils.Logger;

public class DecoderThread extends Thread {
	private VideoDecoder decoder;
	public volatile boolean stopped = false;
	
	public DecoderThread(String name, VideoDecoder decoder){
		super(name);
		this.decoder = decoder;
	}
	
	public void requestStop(){
		Logger.debug("DecoderThread", "set isStop true.");
		stopped = true;
	}
	
	@Override
	public void run() {
		Logger.debug("DecoderThread", "DecoderThread start");
		while(!stopped){
			decoder.decode();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		decoder.decodeEnd(0);
		Logger.debug("DecoderThread", "DecoderThread exist");
	}
}
