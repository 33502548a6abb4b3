/*
 * Sends the user, whose sex SexSelectListener has already changed, to the server on a worker
 * thread. On the UI thread, a 0 result persists the user in the local DAO.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 异步更新用户账号任务
 *
 */
class UpdateSexTask extends AsyncTask{

	final int oldSex;
	final SexSelectListener parent;
	
	UpdateSexTask(SexSelectListener parent, int oldSex) {
		super();
		this.parent = parent;
		this.oldSex = oldSex;
    }
    
	protected Integer updateSex(Object... arg0){
		return SdkContext.getInstance().userManager.updateUser(parent.activity.user);
    }
    
    protected void onSexUpdated(Integer result) {
    	if (result == 0) {
        	SdkContext.getInstance().userManager.userDao.update(this.parent.activity.user);
        }
        else {
        	// Any nonzero result rolls back to the sex captured before the dialog change and
        	// redraws the label from avatarOptions, then shows the save error.
        	this.parent.activity.user.sex = oldSex;
        	parent.activity.sexView.setText(parent.activity.avatarOptions[parent.activity.user.sex]);
		    ToastUtils.showShortRes(R.string.save_error_tips);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.updateSex(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onSexUpdated((Integer) result);
    }
}
