/*
 * Background job that creates the primary storage directory if it is absent and writes its size to
 * StorageSpace.cachedFreeBytes. It then clears statThreadRunning so that StorageSpace can start
 * another measurement thread.
 */
package com.bririrex.app.sdk.device.status;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

final class PrimarySpaceThread extends Thread{
	
	PrimarySpaceThread(String name){
		super(name);
	}

	@Override
	public void run() {
		File file = new File(SdkConfig.storageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		StorageSpace.cachedFreeBytes = FileUtils.getDirSize(file);
		StorageSpace.statThreadRunning = false;
	}
	
}
