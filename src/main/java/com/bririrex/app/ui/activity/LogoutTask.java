/*
 * Logs the user out through the user manager on a worker thread. On the UI thread, a result of 0
 * shows a short toast and closes the profile screen.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 注销登录任务
 *
 */
class LogoutTask extends AsyncTask {

	final UserInfoActivity activity;
	
	LogoutTask(UserInfoActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Integer logout(Object... arg0) {
        return SdkContext.getInstance().userManager.logout();
    }
    
    protected void onLogoutResult(Integer result) {
        // Any nonzero result is dropped, so the screen stays open with no message.
        if(result == 0){
        	ToastUtils.makeText(activity.getBaseContext(), R.string.account_logout_text, Toast.LENGTH_SHORT).show();
        	activity.finish();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.logout(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        this.onLogoutResult((Integer) result);
    }
}
