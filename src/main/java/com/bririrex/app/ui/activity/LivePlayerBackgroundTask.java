/*
 * Disconnects the live player's device through the SDK device manager on an AsyncTask worker
 * thread. No onPostExecute is overridden, so the constant 0 returned here is not used.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;

class LivePlayerBackgroundTask extends AsyncTask {
	final LivePlayerActivity activity;

	LivePlayerBackgroundTask(LivePlayerActivity activity) {
		super();
		this.activity = activity;
	}

	protected Integer runInBackground(Object[] params) {
		SdkContext.getInstance().deviceManager.disconnectDevice(activity.device);
		return Integer.valueOf(0);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
	
}
