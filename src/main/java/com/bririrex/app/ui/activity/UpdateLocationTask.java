/*
 * Saves a location change chosen in the profile dialog. On the worker thread, dialog index 0
 * copies the address last fetched by the location manager into the user, index 1 clears it, and
 * the user is then sent to the server. On the UI thread, a 0 result writes the user to the local
 * DAO and any other result restores the old location. The label is refreshed in both cases.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;

class UpdateLocationTask extends AsyncTask{

	final int action;
	final String oldLocation;
	final LocationSelectListener parent;
	
	UpdateLocationTask(LocationSelectListener parent, int action, String oldLocation) {
		super();
		this.parent = parent;
		this.action = action;
		this.oldLocation = oldLocation;
    }
    
	protected Integer updateLocation(Object... arg0){
		if(action == 0){
			FetchResult fetchResult = SdkContext.getInstance().userManager.paiyouqManager.getResult();
		    if(fetchResult != null && !StringUtils.isEmpty(fetchResult.getAddress())){
		    	parent.activity.user.location = fetchResult.getAddress();
		    }
		    else{
		    	// Without a fetched address nothing is sent, and -1 takes the failure branch,
		    	// which restores the old value.
		    	return -1;
		    }
		}
		else if(action == 1){
			parent.activity.user.location = "";
		}
		return SdkContext.getInstance().userManager.updateUser(parent.activity.user);
    }
    
    protected void onLocationUpdated(Integer result) {
    	if (result == 0) {
        	SdkContext.getInstance().userManager.userDao.update(this.parent.activity.user);
        }
        else {
        	this.parent.activity.user.location = oldLocation;
		    ToastUtils.showShortRes(R.string.save_error_tips);
        }
    	
    	// An empty location shows the no_detail_location_text placeholder instead.
    	parent.activity.locationView.setText(StringUtils.isEmpty(parent.activity.user.location) ? parent.activity.getString(R.string.no_detail_location_text) : parent.activity.user.location);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.updateLocation(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onLocationUpdated((Integer) result);
    }
}
