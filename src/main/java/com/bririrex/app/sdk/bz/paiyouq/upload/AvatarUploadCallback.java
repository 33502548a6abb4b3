package com.bririrex.app.sdk.bz.paiyouq.upload;

import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * Success is not reported here but from AvatarSyncTask, after the new coverPath is stored.
 * Failures, here and there, are reported with a null ResObj.
 */
class AvatarUploadCallback extends com.a.a.d {

	final ResUploadService service;
	final User user;
	final String imgPath;
	final UploadListener pzListener;
	AvatarUploadCallback(ResUploadService service,User user,String imgPath,UploadListener pzListener){
		this.service = service;
		this.user = user;
		this.imgPath = imgPath;
		this.pzListener = pzListener;
	}
		
	@Override
	public void a(long offset, long total) {
	}

	@Override
	public void a(Exception e) {
		pzListener.onError(null,e);
		Logger.error("StorageService", e);
	}

	@Override
	public void a(JSONObject obj) {
		
		user.coverPath = ApiUrls.FILE_SERVER + "/"+imgPath;
		new Thread(new AvatarSyncTask(this)).start();
	}
	
}
