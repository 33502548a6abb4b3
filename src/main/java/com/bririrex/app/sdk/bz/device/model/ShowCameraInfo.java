/*
 * One slice of the storage breakdown built by RemoteResourceStats: estimated byte size, start
 * time, and whether it merges older recordings.
 */
package com.bririrex.app.sdk.bz.device.model;

/**  
 * 显示在相机缓冲的实体类
 */
public class ShowCameraInfo {
    
    public long     size     = 0;
    
    public long     startTime= 0;
    
    public boolean  isRemain = false;
    
    @Override
    public String toString() {
        return "ShowCameraInfo [size=" + size + ", startTime=" + startTime + ", isReamin=" + isRemain
                + "]";
    }
    
}
