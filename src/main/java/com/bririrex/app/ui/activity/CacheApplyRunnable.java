/*
 * Runs on the UI thread after CacheLoadTask has read the caches, putting the cached lists into
 * PaiUListActivity and notifying both adapters, then starting a deferred load when one was
 * requested meanwhile.
 */
package com.bririrex.app.ui.activity;

/**
 * Applies the cached lists loaded by CacheLoadTask on the UI thread.
 */
class CacheApplyRunnable implements Runnable {
	final CacheLoadTask task;
	
	CacheApplyRunnable(CacheLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// A null list leaves the current top list untouched.
		if (task.topFragments != null) {
			task.activity.flowAdapter.notifyDataSetInvalidated();
			task.activity.topResfrags = task.topFragments;
			task.activity.flowAdapter.notifyDataSetChanged();
		}
		if (task.hotFragments != null) {
			task.activity.listAdapter.notifyDataSetInvalidated();
			// Cached hot entries are appended to what the list already holds, not put in its
			// place.
			task.activity.hotResfrags.addAll(task.hotFragments);
			task.activity.listAdapter.notifyDataSetChanged();
		}
		// Cleared whether or not either cache held a list.
		task.activity.canLoadFirst = false;
		if (task.activity.pendingRefresh) {
			task.activity.loadResfrags(false);
		}
	}
}
