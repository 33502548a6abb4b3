/*
 * Deletes one resfrag through the paiyouq DAO off the UI thread, then on the UI thread removes it
 * from the hot list and shows a toast for success or failure.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * AsyncTask that deletes the confirmed resfrag.
 */
class DeleteResfragTask extends AsyncTask<Object, Integer, Integer> {
	final DeleteConfirmListener listener;

	DeleteResfragTask(DeleteConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the DAO's status code, which showDeleteResult treats as success only when it is 0.
	 */
	protected Integer deleteResfrag(Object... params) {
		return SdkContext.getInstance().userManager
				.paiyouqManager.resfragDao.deleteFrag(listener.resfrag.id);
	}

	protected void showDeleteResult(Integer result) {
		// Only on 0 is the item removed from hotResfrags, between invalidate and change
		// notifications to listAdapter; removal matches by Resfrag equality. Any other code leaves
		// the list as it is and shows a different tip.
		if (result == 0) {
			listener.parent.activity.listAdapter.notifyDataSetInvalidated();
			listener.parent.activity.hotResfrags.remove(listener.resfrag);
			listener.parent.activity.listAdapter.notifyDataSetChanged();
			ToastUtils.makeText(listener.parent.activity.getBaseContext(),
					R.string.tip_00011, 0);
		} else {
			ToastUtils.makeText(listener.parent.activity.getBaseContext(),
					R.string.tip_00013, 0);
		}
	}

	@Override
	protected Integer doInBackground(Object[] params) {
		return deleteResfrag(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showDeleteResult(result);
	}
}
