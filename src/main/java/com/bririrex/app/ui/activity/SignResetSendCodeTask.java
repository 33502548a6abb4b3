package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 发送验证码异步任务: on success the submit button becomes clickable; on failure the countdown is
 * ended so the send button comes back at the next tick.
 */
class SignResetSendCodeTask extends AsyncTask {

	final SignResetActivity activity;
	final String phoneNo;

	SignResetSendCodeTask(SignResetActivity activity, String phoneNo) {
		this.activity = activity;
		this.phoneNo = phoneNo;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return SdkContext.getInstance().userManager.sendCode(phoneNo);
	}

	@Override
	protected void onPostExecute(Object result) {
		if ((Integer) result == 0) {
			activity.findViewById(R.id.resend_verification_code).setClickable(true);
		} else {
			activity.countdown = 0;
			ToastUtils.makeText(activity, R.string.verify_request_error, Toast.LENGTH_LONG).show();
		}
	}
}
