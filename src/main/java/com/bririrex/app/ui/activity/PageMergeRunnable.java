/*
 * On the UI thread, replaces the activity's top list and merges a page of hot resfrags into
 * hotResfrags, wrapping each change in invalidate and change notifications to the matching
 * adapter.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

import java.util.Collections;
import java.util.List;

/**
 * Merges a loaded page into the activity's lists on the UI thread.
 */
class PageMergeRunnable implements Runnable {
	final LoadPageTask task;
	final List pageItems;
	final List newItems;
	
	PageMergeRunnable(LoadPageTask task, List pageItems, List newItems) {
		this.task = task;
		this.pageItems = pageItems;
		this.newItems = newItems;
	}
	
	@Override
	public void run() {
		task.activity.flowAdapter.notifyDataSetInvalidated();
		task.activity.topResfrags = pageItems;
		task.activity.flowAdapter.notifyDataSetChanged();
		
		task.activity.listAdapter.notifyDataSetInvalidated();
		// When page is 1 the hot list is replaced; other pages only add items not already present
		// by equality, and then the whole list is re-sorted by Resfrag's natural ordering.
		if (task.activity.page == 1) {
			task.activity.hotResfrags.clear();
			task.activity.hotResfrags.addAll(newItems);
		} else {
			for (Resfrag f : (List<Resfrag>) newItems) {
				if (!task.activity.hotResfrags.contains(f)) {
					task.activity.hotResfrags.add(f);
				}
			}
		}
		Collections.sort(task.activity.hotResfrags);
		task.activity.listAdapter.notifyDataSetChanged();
	}
}
