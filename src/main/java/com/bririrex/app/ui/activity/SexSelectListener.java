/*
 * Applies a sex choice from the dialog right away. The tapped index becomes user.sex and its label
 * is shown at once. UpdateSexTask then saves it and restores the old value if saving fails.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;

import com.bririrex.app.sdk.utils.TaskExecutor;

/**
 * 性别选择对话框按键事件监听器
 *
 */
class SexSelectListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;
	
	SexSelectListener(UserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int oldSex = this.activity.user.sex;
		
		this.activity.user.sex = which;
		activity.sexView.setText(this.activity.avatarOptions[activity.user.sex]);
		
		TaskExecutor.execute(new UpdateSexTask(this, oldSex));
	}
}
