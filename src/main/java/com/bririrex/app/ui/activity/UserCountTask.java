/*
 * Counts the user's stored frags through the local resfrag DAO on a worker thread. It shows the
 * number on the profile screen and also stores it in the activity's paiCount.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;

/**
 * 拍的数量查询及视图显示异步任务
 *
 */
class UserCountTask extends AsyncTask {

	final UserInfoActivity activity;
	
	UserCountTask(UserInfoActivity activity) {
	    super();
	    this.activity = activity;
    }

	protected Integer loadUserCount(Object... arg0){
        return SdkContext.getInstance().userManager.paiyouqManager.resfragDao.getFragCount(this.activity.user.id);
    }
    
    protected void showUserCount(Integer count) {
    	this.activity.paiCount = count;
    	// A count of 0 shows the no_pai_text message and makes the arrow INVISIBLE, which keeps
    	// its space. Any other count shows the number and the arrow.
    	if(count == 0){
            this.activity.paiCountView.setText(R.string.no_pai_text);
            this.activity.arrowView.setVisibility(View.INVISIBLE);
    	}
    	else{
    		this.activity.paiCountView.setText(String.valueOf(count));
    		this.activity.arrowView.setVisibility(View.VISIBLE);
    	}
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadUserCount(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showUserCount((Integer) result);
    }
}
