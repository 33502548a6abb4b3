package com.bririrex.app.sdk.device.status;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * Recomputes the combined size of storageDir and extStorageDir into StorageSpace.cachedTotalBytes.
 * It clears statThreadRunning only after both parts are added, so another scan can start after
 * that.
 */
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
		StorageSpace.cachedTotalBytes = FileUtils.getDirSize(file);
		file = new File(SdkConfig.extStorageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		StorageSpace.cachedTotalBytes += FileUtils.getDirSize(file);
		StorageSpace.statThreadRunning = false;
	}
}
