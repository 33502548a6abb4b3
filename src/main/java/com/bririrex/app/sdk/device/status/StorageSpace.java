/*
 * Reports storage figures: device-wide total and available bytes read from StatFs, and the size of
 * the app's own directories, which is cached in static fields. getCacheSize and getTotalCacheSize
 * measure on the calling thread when forced or when the cache is empty. Otherwise they return the
 * cached number and start a thread to update it. Both thread kinds share statThreadRunning, so
 * only one measurement thread of either kind runs at a time. In combined-storage mode, total and
 * available space come from the app directory size and are capped at 524,288,000 bytes instead of
 * using StatFs.
 */
package com.bririrex.app.sdk.device.status;

import android.os.StatFs;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 存储空间信息
 */
public class StorageSpace {
	/**
	 * 存储卡总空间
	 */
    private long totalBytes;
    /**
     * 存储卡可用空间
     */
    private long availableBytes;
    /**
     *  APP存储空间文件大小
     */
    static long cachedFreeBytes;
    static long cachedTotalBytes;
    /**
     * Set true by the synchronized starters and cleared by the thread at the end of run. It is
     * volatile so that the clearing is visible to a starter's next check.
     */
    static volatile boolean statThreadRunning = false;

    public StorageSpace() {

        // StatFs figures are read first; the background thread then fills cachedFreeBytes for
        // later getCacheSize calls.
        refreshStat();
        startPrimaryThread();
    }
    
    /**
     * 获取app自己存储目录占用空间的大小<p>
     *  forceRefresh false 读缓存, true 必须重新计算
     */
    public static long getCacheSize(boolean forceRefresh) {

        long cacheSize = 0;
        // A cached value of zero or less counts as not yet measured and is computed here on the
        // calling thread.
        if (forceRefresh || cachedFreeBytes <= 0) {
            File file = new File(SdkConfig.storageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            cachedFreeBytes = FileUtils.getDirSize(file);
            cacheSize = cachedFreeBytes;
        } else {
            // Returns the previous measurement; the thread started here updates it for later
            // calls.
            startPrimaryThread();
            cacheSize = cachedFreeBytes;
        }
        return cacheSize;
    }
    
    private void refreshStat() {

        StatFs statFs = new StatFs(SdkConfig.statPath);
        long allSpace, availSpace, blocksize;
        allSpace = statFs.getBlockCount();
        availSpace = statFs.getAvailableBlocks();
        blocksize = statFs.getBlockSize();
        // Block count times block size, done in long arithmetic; for example, 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes.
        totalBytes = blocksize * allSpace;
        availableBytes = blocksize * availSpace;
    }
    
    /**
     * The check and the set run under the class lock, so two callers cannot both start a thread.
     */
    private static synchronized void startPrimaryThread(){
    	if (!statThreadRunning) {
			statThreadRunning = true;
			new PrimarySpaceThread("statis_app_store_space_thread").start();
		}
    }
    
    private static long getTotalCacheSize(boolean forceRefresh) {
        
        long total = 0;
        // Same caching rule as getCacheSize, but the value is the sum of the primary and external
        // directory sizes.
        if (forceRefresh || cachedTotalBytes <= 0) {
            File file = new File(SdkConfig.storageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            long primaryBytes = FileUtils.getDirSize(file);
            file = new File(SdkConfig.extStorageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            cachedTotalBytes = primaryBytes + FileUtils.getDirSize(file);
            total = cachedTotalBytes;
        } else {
        	startCombinedThread();
            total = cachedTotalBytes;
        }
        return total;
    }
    
    private static synchronized void startCombinedThread(){

    	if (!statThreadRunning) {
    		statThreadRunning = true;
			new CombinedSpaceThread("statis_app_store_space_thread").start();
		}
    }

    /**
     * 空间不足时返回 true（fileLenM 单位为 MB）
     */
    public boolean isSpaceInsufficient(long fileLenM) {
        boolean result = false;
        refresh();
        // Combined mode compares the app's total usage in MB with DEFAULT_STORAGE_SIZE and ignores
        // fileLenM. Otherwise, 314,572,800 available bytes give 300 MB, and a 300 MB file already
        // counts as insufficient because the test is >=.
        if (SdkConfig.useCombinedStorage()) {
            long total = getTotalCacheSize(false) / 1024 / 1024;
            if (total >= VConfig.DEFAULT_STORAGE_SIZE) {
                result = true;
            }
        } else {
        	getCacheSize(true);
            if (fileLenM >= getAvailableSpace() / 1024 / 1024) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 存储卡是否有效
     */
    public boolean isStatValid() {

        if (totalBytes == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * 存储卡可用空间
     */
    public long getAvailableSpace() {

        return SdkConfig.useCombinedStorage() ? (getTotalSpace() - getTotalCacheSize(false)) : availableBytes;
    }
    
    /**
     * 存储卡总空间
     */
    public long getTotalSpace() {

        // Combined mode adds app usage to free bytes and caps the sum; for example, 100 MB of app
        // data plus 2 GB free gives 524,288,000.
        long total = 500 * 1024 * 1024;
        if (SdkConfig.useCombinedStorage()) {
            total = (getTotalCacheSize(false) + availableBytes);
            if (total > (500 * 1024 * 1024)) {
                total = 500 * 1024 * 1024;
            }
        } else {
            total = totalBytes;
        }
        return total;
    }
    
    /**
     *  存储卡已用空间,除去APP存储空间
     */
    public long getOtherUsedSpace() {

        if (!isStatValid()) {
            return 0;
        }
        // For example, 1000 total, 400 available and 100 of app data leave 500 used by everything
        // else.
        return totalBytes - availableBytes - getCacheSize(false);
    }
    
    public void refresh() {

        refreshStat();
    }
}
