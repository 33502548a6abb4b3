/*
 * Logs in with the given user through the user manager on a worker thread. On the UI thread it
 * then either moves on to binding or hides the progress view and reports the failure.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * UUID添加异步任务
 * 
 */
class UuidAddTask extends AsyncTask{
	
	final User user;
	final UuidFetchActivity activity;

	UuidAddTask(UuidFetchActivity activity, User user) {
		super();
		this.activity = activity;
		this.user = user;
	}

	protected Integer addUuid(Object... arg0) {
		return SdkContext.getInstance().userManager.loginByUser(this.user);
	}

	protected void onAddResult(Integer result) {
		if(result == 0){
			// On success the progress view is left as it is while requestBinding takes over.
			this.activity.requestBinding();
		}
		else{
			// 65541 gets the uuid_unknown message and other nonzero codes get the generic
			// add-failure one. Both branches hide the progress view.
			if(65541 == result){
				ToastUtils.makeText(this.activity, R.string.uuid_unknown, 
						Toast.LENGTH_LONG).show();
				this.activity.progressView.setVisibility(View.INVISIBLE);
			}
			else{
				this.activity.progressView.setVisibility(View.INVISIBLE);
				ToastUtils.makeText(this.activity, R.string.uuid_add_fail, 
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.addUuid(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onAddResult((Integer) result);
	}
}
