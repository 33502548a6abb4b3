/*
 * Asks the control API, off the UI thread, to lock one video on the current device. Back on the UI
 * thread it rebuilds the owner's list on success or shows a failure toast.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.ui.util.ToastUtils;

class LockVideoTask extends AsyncTask<Object, Integer, Boolean> {
	final VideoDownLockView	owner;

	final VideoItem	videoInfo;

	LockVideoTask(final VideoDownLockView owner, final VideoItem videoInfo) {
		this.owner = owner;
		this.videoInfo = videoInfo;
	}


	@Override
	protected Boolean doInBackground(final Object... params) {

		this.videoInfo.pinned = false;
		
		// The boolean result of lockVideo is passed unchanged to onPostExecute.
		return this.owner.downloadManager.lockVideo(this.owner.cameraManager.getCurrentDevice(), this.videoInfo);
	}


	@Override
	protected void onPostExecute(final Boolean result) {

		if (result) {
			// The list is rebuilt before the success toast so the newly locked video is already
			// shown.
			this.owner.refreshList();
			ToastUtils.makeText(this.owner.context, R.string.lock_file_success_toast, Toast.LENGTH_SHORT).show();
		} else {
			ToastUtils.makeText(this.owner.context, R.string.download_fail,Toast.LENGTH_SHORT).show();
		}
	}
}
