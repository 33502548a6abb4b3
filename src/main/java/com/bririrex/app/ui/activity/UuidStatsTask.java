/*
 * Fetches UUID usage counts from UuidManager on a worker thread and shows them as one line in
 * resultView.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.uuid.model.UuidStats;
import com.bririrex.app.sdk.bz.uuid.service.UuidManager;

/**
 * UUID状态查询异步任务
 * 
 */
class UuidStatsTask extends AsyncTask {

	final UuidFetchActivity activity;
	
	UuidStatsTask(UuidFetchActivity activity){
		super();
		this.activity = activity;
	}
	
	protected UuidStats loadUuidStats(Object... arg0){
		return UuidManager.getInstance().getStats();
    }
    
    protected void showUuidStats(UuidStats stats) {
    	// Used is the sum of usedA and usedB. For example, total 10, unused 4, usedA 5 and usedB 1
    	// give "total:10,unused:4,used:6".
    	String statsTxt = "total:" + stats.total + ",unused:" + stats.unused 
    			+ ",used:" + (stats.usedA + stats.usedB);
    	this.activity.resultView.setText("" + statsTxt);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadUuidStats(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showUuidStats((UuidStats) result);
    }
}
