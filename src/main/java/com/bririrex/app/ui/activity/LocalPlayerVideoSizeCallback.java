/*
 * Handles the boolean result of a video-size check on the local player. Success resets the
 * activity's retry counter. Failure reposts the activity's retry runnable after 300 ms, for up to
 * three failures in a row.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.ResultCallback;

class LocalPlayerVideoSizeCallback implements ResultCallback {
	final LocalPlayerActivity activity;

	LocalPlayerVideoSizeCallback(LocalPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj) {
		if(((Boolean) obj).booleanValue()) {
			Logger.log("LocalPlayerActivity", "videoSizeCallback obj = true");
			activity.retryCount = 0;
		} else {
			++activity.retryCount;
			Logger.log("LocalPlayerActivity", "videoSizeCallback obj = false retryTime = " + activity.retryCount);
			// Example: the first and second failures raise retryCount to 1 and 2, and each
			// schedules a retry. The third failure resets the count to 0 and schedules nothing.
			if(activity.retryCount >= 3) {
				activity.retryCount = 0;
			} else {
				activity.uiHandler.postDelayed(activity.retryRunnable, 300L);
			}
		}

	}
}
