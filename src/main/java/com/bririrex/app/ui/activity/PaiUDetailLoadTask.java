/*
 * Loads a post by id on a worker thread, showing the loading view before the load and hiding it
 * after. A null result shows a failure toast and closes the activity. Otherwise the post is shown
 * and its comments are loaded with refresh off.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

class PaiUDetailLoadTask extends AsyncTask {
	final PaiUDetailActivity activity;
	final long id;

	PaiUDetailLoadTask(PaiUDetailActivity activity, long id) {
		super();
		this.activity = activity;
		this.id = id;
	}

	protected Resfrag loadInBackground(Object[] params) {
		// activity.resfrag is assigned on the worker thread before onLoaded runs, and it becomes
		// null when the load fails.
		activity.resfrag = SdkContext.getInstance().userManager.paiyouqManager.getFrag(this.id);
		return activity.resfrag;
	}

	protected void onLoaded(Resfrag resfrag) {
		// 8 is View.GONE.
		activity.loadingView.setVisibility(8);
		if(resfrag == null) {
			Toast.makeText(activity, R.string.pyq_get_content_failed, 1).show();
			activity.finish();
		} else {
			activity.showResfrag(resfrag);
			activity.loadComments(false);
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onLoaded((Resfrag) result);
	}

	@Override
	protected void onPreExecute() {
		// 0 is View.VISIBLE.
		activity.loadingView.setVisibility(0);
	}
}
