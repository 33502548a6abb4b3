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
		// Outside phone mode the caller was already told in ConnectCallback.onResult, so only phone
		// mode reports here.
		if (SdkConfig.isPhoneMode()) {
			owner.owner.callback.onConfirm(true, true);
		}
	}
}
