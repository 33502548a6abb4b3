/*
 * Loads a page in the background: it fetches the list returned by listFragsByType(3), then one
 * page of hot resfrags for the page user's id or -1 when there is none, and posts a
 * PageMergeRunnable to merge both on the UI thread. onPostExecute then hides loading, ends the
 * list refresh when asked, and either shows the failure tip or advances activity.page.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

import java.util.List;

/**
 * Loads the top list and the next page of hot resfrags for PaiUListActivity.
 */
class LoadPageTask extends AsyncTask<Object, Integer, Integer> {
	final PaiUListActivity activity;
	/**
	 * When true, finishLoad also calls listView.onRefreshComplete.
	 */
	final boolean refresh;
	/**
	 * Size of the last hot page, compared with pageSize to decide whether to advance.
	 */
	int loadedCount = 0;
	
	LoadPageTask(PaiUListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	
	protected Integer loadNextPage(Object... params) {
		int result = -1;
		
		// At the page limit nothing is fetched and 0 is returned, so no tip appears and page stays
		// put because loadedCount remains 0.
		if (activity.page >= 10)
			return 0;
		
		List<Resfrag> topList = activity.paiyouqService.listFragsByType(3);
		// Both lists must be non-empty; otherwise -1 leads to the failure tip and nothing is
		// merged.
		if (topList != null && topList.size() > 0) {
			List<Resfrag> hotList = activity.paiyouqService.listFragsInRange(activity.page,
					activity.pageSize, activity.pageUser != null ? activity.pageUser.id : -1L);
			if (hotList != null && hotList.size() > 0) {
				loadedCount = hotList.size();
				activity.runOnUiThread(new PageMergeRunnable(this, topList, hotList));
				result = 0;
			}
		}
		
		return result;
	}
	
	protected void finishLoad(Integer result) {
		activity.loadingView.setVisibility(View.GONE);
		if (refresh) {
			activity.listView.onRefreshComplete();
		}
		if (result != 0) {
			Toast.makeText(activity, R.string.tip_00016, Toast.LENGTH_LONG).show();
		} else {
			// advance only when the current page is full
			if (loadedCount >= activity.pageSize) {
				// E.g. with pageSize 20, a page of 20 moves page from 3 to 4, while a page of 12
				// keeps it at 3 so the same page is asked for again; page never goes past 10.
				activity.page++;
				if (activity.page >= 10)
					activity.page = 10;
			}
		}
	}

	@Override
	protected Integer doInBackground(Object[] params) {
		return loadNextPage(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		finishLoad(result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
