/*
 * A self-rescheduling runnable on the main looper: register posts the first run after INTERVAL,
 * and each run starts the owner's scanner and posts itself again.
 */
package com.bririrex.app.sdk.bz.wifi.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.bz.wifi.WifiController;

/**
 * Rescans every 10 s, so the cameras in range (their online state) stay current.
 */
public class ConnectionWatcher implements Runnable {

	/**
	 * Milliseconds between scans.
	 */
	private static final long INTERVAL = 10000;

	private final WifiController owner;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ConnectionWatcher(WifiController owner, Context context) {
		this.owner = owner;
	}

	public void register() {
		handler.postDelayed(this, INTERVAL);
	}

	@Override
	public void run() {
		owner.scanner.start();
		// Calling register twice starts two interleaved cycles, since each run posts itself again.
		handler.postDelayed(this, INTERVAL);
	}
}
