/*
 * Each resume checks connectivity through sdkPlayback and calls onNetworkReady(true) directly when
 * connected, otherwise handing an InternetNeedListener to notifyNetworkState.
 */
package com.bririrex.app.ui.activity;

/**
 * 判断当前网络情况：是否可连接
 */
public abstract class InternetNeedActivity extends AbsActionbarActivity {
	

	@Override
	protected boolean isSdkResumable() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!sdkPlayback.isAnyNetworkConnected()){
			sdkPlayback.notifyNetworkState(new InternetNeedListener(this));
		} else
			onNetworkReady(true);
	}

	protected abstract void onNetworkReady(boolean userPass);
}
