package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 保存个人说明: the user (already holding the new value) is sent to the server; on success the local
 * record is written and the editor closes, otherwise the old value comes back.
 */
class SaveSignatureTask extends AsyncTask {

	final UserSignatureFragment fragment;
	final String orgValue;

	SaveSignatureTask(UserSignatureFragment fragment, String orgValue) {
		this.fragment = fragment;
		this.orgValue = orgValue;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return SdkContext.getInstance().userManager.updateUser(fragment.user);
	}

	@Override
	protected void onPostExecute(Object result) {
		if ((Integer) result == 0) {
			SdkContext.getInstance().userManager.userDao.update(fragment.user);
			if (fragment.getActivity() != null) {
				fragment.getActivity().onBackPressed();
			}
		} else {
			fragment.user.des = orgValue;
			ToastUtils.showShortRes(R.string.save_error_tips);
		}
	}
}
