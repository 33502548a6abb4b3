/*
 * Resets the account password with the phone number, received code and new password off the main
 * thread. On the main thread it then closes the screen on result 0, or shows a failure toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 密码重置异步任务: 0 closes the screen, any other code shows the failure.
 */
class SignResetSubmitTask extends AsyncTask {

	final SignResetActivity activity;
	final String phoneNo;
	final String code;
	final String password;

	SignResetSubmitTask(SignResetActivity activity, String phoneNo, String code, String password) {
		this.activity = activity;
		this.phoneNo = phoneNo;
		this.code = code;
		this.password = password;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Runs on the AsyncTask's worker thread. The code comes back boxed and is read in
		// onPostExecute.
		return SdkContext.getInstance().userManager.resetPassword(phoneNo, code, password);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Only 0 counts as success. Any other code, negative or positive, leaves the screen open
		// so the user can try again.
		if ((Integer) result == 0) {
			ToastUtils.makeText(activity, R.string.account_reset_pwd_ok, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			ToastUtils.makeText(activity, R.string.account_reset_pwd_falied, Toast.LENGTH_LONG).show();
		}
	}
}
