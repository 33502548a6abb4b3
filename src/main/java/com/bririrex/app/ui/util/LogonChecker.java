/*
 * Returns true when the user is not logged on, after showing a login prompt and opening
 * LogonActivity; false means the caller may go on.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.activity.LogonActivity;

public class LogonChecker {
	public static boolean checkLogon(Activity activity){
		boolean result = false;
		//未登录
		if(!SdkContext.getInstance().userManager.isLogon()){
			ToastUtils.makeText(activity, activity.getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
			Intent login_intent=new Intent(activity,LogonActivity.class);
			// SINGLE_TOP keeps a second LogonActivity from stacking when one is already on top.
			login_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(login_intent);
			result = true;
		}

		return result;
	}
}
