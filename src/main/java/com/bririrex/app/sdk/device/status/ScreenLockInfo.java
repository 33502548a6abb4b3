/*
 * Plain holder of screen state, recording whether the screen is on and whether it is locking.
 */
package com.bririrex.app.sdk.device.status;

public class ScreenLockInfo {
    /**
     * 是否点亮屏幕
     */
    public boolean screenOn;
    /**
     * 是否锁屏
     */
    public boolean screenLocking;
    
    public ScreenLockInfo() {

        screenOn = true;
        screenLocking = false;
    }
    
    public ScreenLockInfo(boolean screenOn, boolean isScreenLocking) {

        super();
        this.screenOn = screenOn;
        this.screenLocking = isScreenLocking;
    }
    
    /**
     * Counts the device as locked when the screen is off or a lock is in progress, so only a lit
     * screen that is not locking gives false. That is the no-argument constructor's default.
     */
    public boolean isScreenLocked() {

        if (screenOn == false || screenLocking == true) {
            return true;
        }
        return false;
    }
    
    @Override
    public String toString() {

        return "VScreenLockInfo [isScrrenOn=" + screenOn + ", isScreenLocking=" + screenLocking
                + "]";
    }
}
