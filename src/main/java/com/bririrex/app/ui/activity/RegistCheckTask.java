/*
 * Asks the user manager, off the UI thread, to send a verification code to the phone number typed
 * on the registration screen. A failure is handled on the UI thread.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 发送验证码异步任务
 *
 */
class RegistCheckTask extends AsyncTask{

	final AccountRegistActivity activity;
	
	RegistCheckTask(AccountRegistActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Integer checkCode(Object... arg0){
		return SdkContext.getInstance().userManager.sendCode(activity.phoneInput.getText().toString());
    }
    
    protected void onCheckResult(Integer result) {
    	if (result != 0){
    		// Zeroing the shared countdown lets CountdownRunnable restore the clickable get-code
    		// button on its next run, so the user can ask again.
    		activity.countdown = 0;
            ToastUtils.makeText(activity.context, R.string.verify_request_error, Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.checkCode(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onCheckResult((Integer) result);
    }
}
