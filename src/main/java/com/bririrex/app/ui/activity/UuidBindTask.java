/*
 * Binds the code typed into codeInput through UuidManager on a worker thread. It then reports the
 * outcome on the UI thread and hides the progress view in either case.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.uuid.service.UuidManager;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * UUID绑定查询异步任务
 * 
 */
class UuidBindTask extends AsyncTask{

	final UuidFetchActivity activity;
	
	UuidBindTask(UuidFetchActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Boolean queryUuid(Object... arg0){
		// The input must parse as a decimal int. Any other text is reported as an illegal code.
		try {
			// Integer.valueOf accepts an optional sign. For example, "-12" parses, while "12a", an
			// empty field or "2147483648" throws and yields false.
			return UuidManager.getInstance().bindUuid(Integer.valueOf(this.activity.codeInput.getText().toString()));
		} catch (NumberFormatException e) {
			return false;
		}
    }
    
    protected void onQueryResult(Boolean result) {
        // True shows a success toast and calls fetchAccountInfo. False, including unparsable
        // input, shows the illegal-code message.
        if(result){
        	ToastUtils.makeText(this.activity, R.string.uuid_bind_success, Toast.LENGTH_LONG).show();
        	this.activity.fetchAccountInfo();
        }
        else{
    	    ToastUtils.makeText(this.activity, R.string.uuid_bind_illegal, Toast.LENGTH_LONG).show();
        }
        this.activity.progressView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.queryUuid(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onQueryResult((Boolean) result);
    }
}
