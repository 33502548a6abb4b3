package com.bririrex.app.sdk.bz.paiyouq.upload;

import com.bririrex.app.sdk.utils.Logger;

class AvatarSyncTask implements Runnable {
	
	final AvatarUploadCallback callback;
	AvatarSyncTask(AvatarUploadCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		
		int ret = callback.service.userManager.updateUser(callback.user);
		
		// A non-zero result is a failure too, told to the listener as the upload's own failures are.
		if(ret != 0){
			Logger.warn("StorageService", "update avatar to b server failed.");
			callback.pzListener.onError(null, null);
		}else{
			callback.pzListener.onComplete(null);
		}
		
	}
}
