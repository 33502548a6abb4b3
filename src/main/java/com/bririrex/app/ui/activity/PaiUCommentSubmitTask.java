/*
 * Saves one comment through the paiyouqManager on a worker thread. On a 0 result the UI thread
 * shows a success toast, clears the input, reloads the post by its id and calls
 * loadComments(true). Any other code shows a failure toast and leaves the typed text in place.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;

class PaiUCommentSubmitTask extends AsyncTask {
	final PaiUDetailActivity activity;
	final ResComment comment;

	PaiUCommentSubmitTask(PaiUDetailActivity activity, ResComment comment) {
		super();
		this.activity = activity;
		this.comment = comment;
	}

	protected Integer submitInBackground(Object[] params) {
		return SdkContext.getInstance().userManager.paiyouqManager.saveComment(this.comment);
	}

	protected void onSubmitted(Integer code) {
		if(code.intValue() == 0) {
			// Toast duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity, R.string.pyq_comture_submit_success, 1)
			.show();
			activity.commentEditText.setText("");
			activity.loadResfrag(activity.resfrag.id);
			activity.loadComments(true);
		} else {
			Toast.makeText(activity, R.string.pyq_get_content_failed, 1).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.submitInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onSubmitted((Integer) result);
	}
}
