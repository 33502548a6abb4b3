package com.bririrex.app.sdk.bz.wifi.connect;

/**
 * One connect step run on the calling thread: call() does the work and returns its code,
 * finish() reports it.
 */
interface WifiConnectCallback {

	Integer call();

	void finish(Integer resultCode);
}
