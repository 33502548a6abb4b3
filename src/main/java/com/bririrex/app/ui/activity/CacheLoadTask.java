/*
 * Reads the cached top and hot resfrag lists from ListFileStore on a background thread, trims the
 * hot list, and posts a CacheApplyRunnable that reads this task's two list fields on the UI
 * thread. The loading view is shown in onPreExecute and hidden in onPostExecute.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.share.cache.ListFileStore;

import java.util.Iterator;
import java.util.List;

/**
 * Loads the cached top and hot resfrag lists for PaiUListActivity.
 */
class CacheLoadTask extends AsyncTask<Object, Integer, Integer> {
	final PaiUListActivity activity;
	/**
	 * Filled in loadCaches and read by CacheApplyRunnable; null when readList returns null.
	 */
	List<Resfrag> topFragments;
	List<Resfrag> hotFragments;
	
	CacheLoadTask(PaiUListActivity activity) {
		this.activity = activity;
	}
	
	protected Integer loadCaches(Object... params) {
		topFragments = ListFileStore.getInstance().readList("cache_obj_top_fragmet", Resfrag.class);
		hotFragments = ListFileStore.getInstance().readList("cache_obj_hot_fragmet", Resfrag.class);
		
		if (hotFragments != null) {
			// Counts kept entries; an entry is removed once the count reaches 10, so at most 9
			// survive, e.g. a cache of 15 keeps the first 9.
			int resPage = 0;
			Iterator<Resfrag> it = hotFragments.iterator();
			while (it.hasNext()) {
				Resfrag f = it.next();
				
				// With no page user every entry is counted; with one, entries whose user's
				// loginName differs are removed without being counted.
				if (activity.pageUser == null) {
					resPage++;
					if (resPage >= 10)
						it.remove();
					continue;
				}
				
				// only entries of the page user are kept
				if (activity.pageUser.loginName.equals(f.user.loginName))
					resPage++;
				else {
					it.remove();
					continue;
				}
				
				if (resPage >= 10) {
					it.remove();
				}
			}
		}
		
		// Posted before returning, so the lists are applied by the runnable rather than in
		// onPostExecute.
		activity.runOnUiThread(new CacheApplyRunnable(this));
		// The result is always 0 and hideLoading ignores it.
		return 0;
	}
	
	protected void hideLoading(Integer result) {
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	protected Integer doInBackground(Object[] params) {
		return loadCaches(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		hideLoading(result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
