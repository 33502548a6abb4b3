/*
 * Uploads the user's local cover image as the avatar on a worker thread. The activity's
 * userListener is passed along to receive the outcome. The task returns nothing and has no UI
 * step.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;

/**
 * 异步保存封面任务
 *
 */
class SaveCoverTask extends AsyncTask {

	final UserInfoActivity activity;
	
	SaveCoverTask(UserInfoActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Void saveCover(Object... arg0){
		SdkContext.getInstance().userManager.paiyouqManager.uploadAvatar(
        		activity.user.localCoverPath, activity.user, activity.userListener);
		return null;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.saveCover(params);
    }
}
