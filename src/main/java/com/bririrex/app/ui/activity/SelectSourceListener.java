package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像来源选择: item 0 takes a photo with the camera (request 1), item 1 picks and crops an
 * image from the gallery (request 2). Both write to the shared temp avatar file.
 */
class SelectSourceListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;

	SelectSourceListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File tempFile = new File(UserInfoActivity.tempAvatarPath);
		tempFile.getParentFile().mkdirs();
		Uri tempUri = Uri.fromFile(tempFile);
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			intent.putExtra("return-data", false);
			activity.startActivityForResult(intent, 2);
		}
	}
}
