/*
 * Listens for user events. A failure while the profile screen is resumed posts the cover-upload
 * failure toast to the UI thread; a failure while it is not resumed shows nothing.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.usermgr.listener.UserEventListener;

/**
 * 用户事件回调
 *
 */
class UserInfoCallback extends UserEventListener {

	final UserInfoActivity activity;
	
	UserInfoCallback(UserInfoActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Object bizObj, Exception exception) {
		if(!activity.isResumed()) 
			return;
		
		activity.runOnUiThread(new ShowToastRunnable(this));
	}
}
