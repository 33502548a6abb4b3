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
		
		// A non-zero result is only logged, so the listener then gets neither success nor failure.
		if(ret != 0){
			Logger.warn("StorageService", "update avatar to b server failed.");
		}else{
			callback.pzListener.onComplete(null);
		}
		
	}
}
