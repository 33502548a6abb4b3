/*
 * Fetches one page of up to 10 comments for the current post on a worker thread. It then merges
 * any new ones into the activity's comment list, re-sorts the list and notifies the adapter. A
 * refresh always requests page 1 and never advances the page index, while a normal load requests
 * the activity's pageIndex. The pull-to-refresh list is told that loading is complete after every
 * result.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;

import java.util.Collections;
import java.util.List;

class PaiUCommentsLoadTask extends AsyncTask {
	final PaiUDetailActivity activity;
	final boolean refresh;

	PaiUCommentsLoadTask(PaiUDetailActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	protected List<ResComment> loadCommentsInBackground(Object[] params) {
		long resourceId = activity.resfrag.id;
		// Example: with pageIndex 3, a normal load requests page 3 and a refresh requests page 1.
		int pageIndex = refresh ? 1 : activity.pageIndex;
		return SdkContext.getInstance().userManager.paiyouqManager.listComments(resourceId, pageIndex, 10);
	}

	protected void onCommentsLoaded(List<ResComment> comments) {
		if(comments != null && comments.size() > 0) {
			activity.listAdapter.notifyDataSetInvalidated();
			for (ResComment comment : comments) {
				// contains relies on ResComment.equals to skip comments already in the list, so
				// refetching a page adds only the new ones.
				if(!activity.comments.contains(comment)) {
					activity.comments.add(comment);
				}
			}
			// Sorting uses ResComment's natural ordering, so ResComment must be Comparable.
			Collections.sort(activity.comments);
			activity.listAdapter.notifyDataSetChanged();
			// a full page means there may be more to load; the page index is capped at 10
			if(!refresh && comments.size() >= 10) {
				// Example: a full page at pageIndex 9 moves it to 10, and later full pages keep it
				// at 10.
				++activity.pageIndex;
				if(activity.pageIndex >= 10) {
					activity.pageIndex = 10;
				}
			}
		} else if(comments == null) {
			Toast.makeText(activity, R.string.pyq_get_content_failed, 1).show();
		}
		activity.listView.onRefreshComplete();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadCommentsInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onCommentsLoaded((List) result);
	}
}
