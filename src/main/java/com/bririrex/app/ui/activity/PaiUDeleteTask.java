/*
 * Deletes the current post through the paiyouqManager's resfragDao on a worker thread. On a 0
 * result the UI thread finishes the detail activity and goes to ToastUtils with del_success. Any
 * other code goes there with del_fail and leaves the screen open.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

class PaiUDeleteTask extends AsyncTask {
	/**
	 * The click listener is kept instead of the activity, and the activity is reached through it.
	 */
	final PaiUDeleteClickListener holder;

	PaiUDeleteTask(PaiUDeleteClickListener holder) {
		super();
		this.holder = holder;
	}

	protected Integer deleteInBackground(Object[] params) {
		// The post id is read when the background work runs, so the task deletes whatever post the
		// activity holds at that moment.
		return Integer.valueOf(SdkContext.getInstance().userManager.paiyouqManager.resfragDao.deleteFrag(holder.activity.resfrag.id));
	}

	protected void onDeleted(Integer code) {
		if(code.intValue() == 0) {
			holder.activity.finish();
			ToastUtils.makeText(holder.activity.getBaseContext(), R.string.del_success, 0);
		} else {
			ToastUtils.makeText(holder.activity.getBaseContext(), R.string.del_fail, 0);
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.deleteInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onDeleted((Integer) result);
	}
}
