/*
 * Handles a choice in the location dialog. It captures the user's current location so it can be
 * restored on failure, then runs UpdateLocationTask with the chosen index.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;

import com.bririrex.app.sdk.utils.TaskExecutor;

class LocationSelectListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;
	
	LocationSelectListener(UserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface arg0, int arg1) {
		String oldLocation = activity.user.location;
		
		TaskExecutor.execute(new UpdateLocationTask(this, arg1, oldLocation));
    }
}
