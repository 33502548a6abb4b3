/*
 * Opens the upload screen for the URIs chosen in a share once the user is confirmed as logged on;
 * otherwise it shows a prompt and opens LogonActivity.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.UploadResActivity;

import java.text.MessageFormat;
import java.util.ArrayList;

/**上传点击响应事件*/
public class UploadClickListener implements View.OnClickListener {
	public Context context;
	public ArrayList<Uri> selectedUris;
	
	public UploadClickListener(Context ctx){
		context = ctx;
	}
	@Override
	public void onClick(View v) {
		User user = SdkContext.getInstance().userManager.user;
		if(user!=null && user.isLogon){
			// selectedUris must be set before a click; 13 items show the limit message and start
			// nothing, while 12 go through.
			if(selectedUris.size()>12){
				ToastUtils.showShort(MessageFormat.format(context.getString(R.string.pls_select_max), 12));
				return;
			}
			Intent intent = new Intent(context, UploadResActivity.class);
			intent.putParcelableArrayListExtra("extra", selectedUris);
			// NEW_TASK is used because the stored context may be the non-Activity one passed to
			// ShareHelper.init.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			ToastUtils.showShortRes(R.string.please_login_first);
			Intent intent = new Intent(context, LogonActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            
		}
	}
}
