/*
 * Submits a verification code for the account on a worker thread, then shows the outcome on the
 * verification screen.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

class VerifyAccountTask extends AsyncTask{

	final AccountVerifyActivity activity;
	
	VerifyAccountTask(AccountVerifyActivity activity) {
		super();
		this.activity = activity;
    }
    
    protected Integer verifyAccount(Object... arg0){
        // The code comes from the user manager's getVerifyCode, not from any view on the activity.
        return SdkContext.getInstance().userManager.verifyAccount(
        		SdkContext.getInstance().userManager.getVerifyCode());
    }
    
    /**
     * 0 shows success and closes the screen. 65539 (wrong code) says so and keeps the screen; any
     * other nonzero result shows the generic registration error and also closes it.
     */
    protected void onVerifyResult(Integer result) {
        if(result == 0){
        	ToastUtils.makeText(this.activity, R.string.regist_success,
        			Toast.LENGTH_SHORT).show();
    		this.activity.finish();
        }
        else if(result == 65539){
        	ToastUtils.makeText(this.activity, R.string.account_error_incorrect_verify, 
        			Toast.LENGTH_LONG).show();
        }
        else{
        	ToastUtils.makeText(this.activity, R.string.error_regist_user, 
        			Toast.LENGTH_LONG).show();
        	this.activity.finish();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.verifyAccount(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onVerifyResult((Integer) result);
    }
}
