/*
 * Gates the web screen on connectivity. A failed result closes the activity and shows the
 * network-lost toast, while a successful one loads pageUrl into the webView. The state check
 * returns false, and the cancel and failure callbacks do nothing.
 */
package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.ui.util.ToastUtils;

class WebLoadListener implements ConnectListener {
	
	final WebActivity activity;
	
	WebLoadListener(WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean isCanceled() {
		return false;
	}
	
	@Override
	public void onFailed(int percent) {

	}

	@Override
	public boolean onStateChecked(boolean isOk, boolean isFirst) {
		return false;
	}
	
	@Override
	public void onResult(boolean isOk, boolean isFirst) {
		if(!isOk){
			this.activity.finish();
			ToastUtils.makeText(this.activity, R.string.networkLost_err, 
					Toast.LENGTH_SHORT).show();
		}
		else{
			this.activity.webView.loadUrl(this.activity.pageUrl);
		}
	}
}
