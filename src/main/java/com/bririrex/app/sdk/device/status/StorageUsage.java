/*
 * Extends StorageSpace with the sizes of the primary and secondary directories and a free-space
 * snapshot taken by refreshUsage. getUsableSpace subtracts the caller-set occupiedSpace from that
 * snapshot.
 */
package com.bririrex.app.sdk.device.status;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

public class StorageUsage extends StorageSpace {

    /**
     * Primary分区占用大小
     */
    public long primarySize = 0;

    /**
     * Secondary分区占用大小
     */
    public long secondarySize = 0;

    /**
     * 预留空间
     */
    public long reservedSize = 0;
    
    /**
     * 可用的存储空间
     */
    private long freeSpace = 0;
    
    /**
     * 已经占用了的空间
     */
    public long occupiedSpace = 0;

    private long measurePrimary() {

        File file = new File(SdkConfig.primaryDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getDirSize(file);
    }
    
    private long measureSecondary() {

        File file = new File(SdkConfig.secondaryDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getDirSize(file);
    }
    
    /**
     * freeSpace stays 0 until this runs, so outside combined mode getUsableSpace and getFreeSpace
     * return 0 before the first call.
     */
    public void refreshUsage() {

        primarySize = measurePrimary();
        secondarySize = measureSecondary();
        freeSpace = this.getAvailableSpace();
    }
    
    public long getUsableSpace() {
    
        // Combined mode reads live available space, while other modes use the snapshot; negative
        // results are clamped to 0.
        long size = SdkConfig.useCombinedStorage() ? this.getAvailableSpace() : freeSpace - occupiedSpace;
        return size <= 0 ? 0 : size;
    }
    
    public long getFreeSpace() {
    
        return SdkConfig.useCombinedStorage() ? this.getAvailableSpace() :
            freeSpace ;
    }
    
    /**
     * 可用空间按 921600 字节为单位的数量
     */
    public long getUsableSpaceSmall() {
    
        // For example, 9,216,000 usable bytes give 10.
        return getUsableSpace() / (128 * 7200);
    }
    
    /**
     * 可用空间按 8192000 字节为单位的数量
     */
    public long getUsableSpaceLarge() {
    
        // For example, 16,384,000 usable bytes give 2.
        return getUsableSpace() / (1000 * 8192);
    }
    
    public StorageUsage(){
        super();
    }
}
