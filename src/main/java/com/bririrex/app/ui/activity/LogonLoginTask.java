/*
 * Logs a user in through the SDK user manager on a worker thread. Back on the UI thread it reports
 * the result code through a toast and closes the logon activity only when the login succeeds.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.util.ToastUtils;

class LogonLoginTask extends AsyncTask {
	final LogonActivity activity;
	final User user;

	LogonLoginTask(LogonActivity activity, User user) {
		super();
		this.activity = activity;
		this.user = user;
	}

	protected Integer loginInBackground(Object[] params) {
		return SdkContext.getInstance().userManager.login(this.user);
	}

	/**
	 * Code 0 means success and finishes the activity. 65541 shows the login_error_password_norole
	 * message. Any other code shows the generic error_password message, and the user stays on the
	 * form.
	 */
	protected void onLoginResult(Integer code) {
		if(code.intValue() == 0) {
			ToastUtils
			.makeText(activity, R.string.login_success, 1).show();
			activity.finish();
		} else if(65541 == code.intValue()) {
			ToastUtils.makeText(activity,
					R.string.login_error_password_norole, 1).show();
		} else {
			ToastUtils.makeText(activity, R.string.error_password,
					1).show();
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The background result is unboxed in onLoginResult, so a null result from login would
		// throw NullPointerException there.
		this.onLoginResult((Integer) result);
	}
}
