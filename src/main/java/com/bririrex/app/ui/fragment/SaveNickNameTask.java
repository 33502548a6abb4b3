package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 保存昵称: the user (already holding the new value) is sent to the server; on success the local
 * record is written and the editor closes, otherwise the old value comes back.
 */
class SaveNickNameTask extends AsyncTask {

	final UserNickNameFragment fragment;
	final String orgValue;

	SaveNickNameTask(UserNickNameFragment fragment, String orgValue) {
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
			SdkContext.getInstance().userManager.notifyEvent(1048580, fragment.user);
			if (fragment.getActivity() != null) {
				fragment.getActivity().onBackPressed();
			}
		} else {
			fragment.user.nickName = orgValue;
			ToastUtils.showShortRes(R.string.save_error_tips);
		}
	}
}
