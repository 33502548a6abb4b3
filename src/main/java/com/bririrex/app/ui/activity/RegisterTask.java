/*
 * Registers a new account in two server steps on a worker thread, then updates the registration
 * screen on the UI thread. queryUser runs first with the login name, and register runs only when
 * it returns 0. Otherwise queryUser's code becomes the result.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 用户账号注册异步任务
 *
 */
class RegisterTask extends AsyncTask{

	final User user;
	final AccountRegistActivity activity;

	RegisterTask(AccountRegistActivity activity, User user) {
		super();
		this.activity = activity;
		this.user = user;
	}

	protected Integer register(Object... arg0) {
		int checkCode = SdkContext.getInstance().userManager.queryUser(this.user.loginName);
		if (checkCode == 0) {
			return SdkContext.getInstance().userManager.register(this.user.loginName, this.user.plainPassword, this.user.vcode);
		}
		return checkCode;
	}

	protected void onRegisterResult(Integer result) {
		// Re-enables the submit button. The code button becomes clickable again only when the
		// countdown has reached 0 or below.
		this.activity.findViewById(R.id.regist_complete_button).setEnabled(true);
		this.activity.getCodeButton.setClickable(activity.countdown <= 0 ? true : false);
		
		if(result == 0){
			ToastUtils.makeText(this.activity.context, R.string.regist_success, 
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
		else{
			// Result 65537 shows the phone_invalid toast, and 65539 puts the incorrect-code error
			// on the confirm field. Any other nonzero code shows the generic registration error.
			if(65537 == result){
				ToastUtils.showShortRes(R.string.phone_invalid);
			}
			else if(65539 == result){
				this.activity.confirmInput.setError(this.activity.getString(R.string.account_error_incorrect_verify));
	        }
			else{
				ToastUtils.makeText(this.activity.context, R.string.error_regist_user, 
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.register(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onRegisterResult((Integer) result);
	}
}
