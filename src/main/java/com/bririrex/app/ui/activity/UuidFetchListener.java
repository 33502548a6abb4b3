/*
 * Connection callbacks for the UUID screen. submitForm runs when either the state check or the
 * final result reports success. A failed check shows a timed offline progress dialog. onResult
 * dismisses that dialog before either submitting or showing the network-lost toast.
 */
package com.bririrex.app.ui.activity;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class UuidFetchListener implements ConnectListener {

	final UuidFetchActivity activity;
	
	UuidFetchListener(UuidFetchActivity activity){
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
		if(isOk){
			this.activity.submitForm();
		}
		else{
			String message = this.activity.getString(R.string.uuid_offline_msg);
			ProgressDialog.create(this.activity, message).showWithTimeout(25);
		}
		// Returning isOk hands the check result back to the caller unchanged.
		return isOk;
	}

	@Override
	public void onResult(boolean isOk, boolean isFirst) {
		ProgressDialog.dismissCurrent();
		if(isOk){
			this.activity.submitForm();
		}
		else{
			ToastUtils.makeText(this.activity, R.string.networkLost_err, 
					Toast.LENGTH_SHORT).show();
		}
	}
}
