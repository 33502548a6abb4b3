package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.SdkConfig;

class ConnectRefresher implements Runnable {
	final ConnectRetryThread owner;


	ConnectRefresher(ConnectRetryThread thread) {
		super();
		owner = thread;
	}

	@Override
	public void run() {
		// Refreshes only once the SDK config reports ready; otherwise this run does nothing.
		if (SdkConfig.isReady()) {
			owner.owner.callback.onConfirm(true, true);
		}
	}
}
