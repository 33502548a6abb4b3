/*
 * Background job that creates both app storage directories if they are absent and stores their
 * combined size in StorageSpace.cachedTotalBytes. It then clears StorageSpace.statThreadRunning so
 * that another measurement thread may be started.
 */
package com.bririrex.app.sdk.device.status;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

final class CombinedSpaceThread extends Thread{

	CombinedSpaceThread(String name){
		super(name);
	}
	
	@Override
	public void run() {
		File file = new File(SdkConfig.storageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File extFile = new File(SdkConfig.extStorageDir);
		if (!extFile.exists()) {
			extFile.mkdirs();
		}
		StorageSpace.cachedTotalBytes = FileUtils.getDirSize(file) + FileUtils.getDirSize(extFile);
		StorageSpace.statThreadRunning = false;
	}
}
