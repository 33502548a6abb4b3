/*
 * Runnable that asks the local player's controller to play the activity's video path, with 2 as
 * the second argument.
 */
package com.bririrex.app.ui.activity;

class LocalPlayerPlayRunnable implements Runnable {
	final LocalPlayerActivity activity;

	LocalPlayerPlayRunnable(LocalPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// When the controller is null the run does nothing.
		if(activity.playerController != null) {
			activity.playerController.playMedia(activity.videoPath, 2);
		}

	}
}
