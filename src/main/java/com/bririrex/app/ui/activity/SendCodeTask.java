/*
 * Requests a verification code, off the UI thread, for the phone number of the user currently held
 * by the user manager. It serves the account verification screen.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 *  发送验证码异步任务
 *
 */
class SendCodeTask extends AsyncTask{

	final AccountVerifyActivity activity;
	
	SendCodeTask(AccountVerifyActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Integer sendCode(Object... arg0){
		return SdkContext.getInstance().userManager.sendCode(SdkContext.getInstance().userManager.getUser().phoneNo);
    }
    
    protected void onSendResult(Integer result) {
    	if (result != 0){
    		// On any nonzero result, the countdown shared with the activity is reset to 0 before
    		// the long error toast is shown.
    		activity.countdown = 0;
            ToastUtils.makeText(activity, R.string.verify_request_error, 
            		Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.sendCode(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onSendResult((Integer) result);
    }
}
