/*
 * Carries a camera's settings and card figures as public fields with defaults, supports shallow
 * copies through clone, and derives one value: computeRecordRatio divides a card size times 8 by
 * the bitrate pair picked by a quality level.
 */
package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备参数信息
 */
public class DeviceParamInfo implements Cloneable{

    public int sound                = 25; // 喇叭音量
    public boolean isOpenMIC        = true; // MIC是否开启
    public int graphicQC            = 2; // 视频图像质量
    public boolean reservedD        = true;
    public boolean reservedE        = true;
    public boolean reservedF        = true;
    public boolean reservedG = true;
    public int ridFog;               // 去雾
    public int reservedH = 1;
    public int reservedI = 2;
    public int reservedJ              = 0;
    public int reservedK = -1;
    public boolean wdrSwitch         = false; 
    public int displayMode             = 0; // 显示模式
    public int reservedH2 = 1;
    public PlaybackIndex reservedI2 = new PlaybackIndex();
    public int gSensor;                // Gsensor
    public int gSensorLevel;           // G-sensor灵敏度
    public int gSensorRange;           // G-sensor量程
    public int eventBefore;            // 事件录像前缓冲
    public int eventAfter;             // 事件录像后缓冲
    public int sdCapacity;             // SD卡容量
    public int sdSpare;                // SD卡剩余容量
    public int hbBitrate;
    public int hsBitrate;
    public int mbBitrate;
    public int msBitrate;
    public int lbBitrate;
    public int lsBitrate;
    public int cycleRecordSpace;       // 循环录像空间
    public int devRunTime;             // 设备开机时间
    public int ldcState;               // 车道偏移状态
    public int reservedC2;
    public int reservedD2;
    public int btnMatch;               // 小按钮配对
    public int percent;                // 设置页显示的百分比
    public boolean audioSwitch;        // Nvt: 声音开关
    public boolean ledSwitch;          // Nvt: LED开关
    public boolean flipSwitch;         // Nvt: 画面翻转
    public int encodeMode;             // Nvt: 1 = 可截图/录像
    public int streamMode;             // Nvt: 0 = 不可选最高码率
    public String resolution;          // Nvt: 分辨率, 如 "1920x1080"
    public String bitrate;             // Nvt: 码率, "high"/"middle"/"low"

    /**
     * Object.clone copies fields shallowly, so the copy shares the PlaybackIndex object in
     * reservedI2 with the original, and changing that object's fields affects both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        //前提：DeviceParamInfo类实现了Cloneable接口
        return super.clone();
    }
    /**
     * Takes sdCapacity, or sdSpare when isGps is true, multiplies it by 8, and divides by the
     * summed bitrate for the level: 0 uses hbBitrate+hsBitrate, 1 mbBitrate+msBitrate, 2
     * lbBitrate+lsBitrate. Example: sdSpare 500, isGps true, level 2 with lbBitrate 3 and
     * lsBitrate 1 gives 4000 / 4 = 1000. Integer division drops any fraction.
     */
    public int computeRecordRatio(int liveviewBitrate, boolean isGps) {
        int remainder;
        if (!isGps) {
            remainder = (this.sdCapacity) * 8 ;
        } else {
            remainder = this.sdSpare * 8 ;
        }
        int bitrate = 0;
        switch (liveviewBitrate) {
            case 0:
                bitrate = hbBitrate + hsBitrate;
                break;
            case 1:
                bitrate = mbBitrate + msBitrate;
                break;
            case 2:
                bitrate = lbBitrate + lsBitrate;
                break;
            default:
                break;
        }
        // Unknown levels and zero bitrate sums land here. Dividing by Integer.MAX_VALUE instead of
        // zero avoids ArithmeticException and gives 0 for any remainder from 0 to
        // Integer.MAX_VALUE - 1.
        if (bitrate == 0) {
            return remainder / Integer.MAX_VALUE;
        } else {
            return remainder / bitrate;
        }

    }

    @Override
    public String toString() {
        return "DeviceParamInfo [sound=" + sound + ", isOpenMIC="
                + isOpenMIC + ", graphicQC=" + graphicQC 
                + ", wdrSwitch=" + wdrSwitch
                + ", gSensor=" + gSensor + ", gSensorLevel=" + gSensorLevel
                + ", gSensorRange=" + gSensorRange + ", eventBefore=" + eventBefore
                + ", eventAfter=" + eventAfter + ", sdCapacity=" + sdCapacity
                + ", sdSpare=" + sdSpare + ", hbBitrate=" + hbBitrate
                + ", hsBitrate=" + hsBitrate + ", mbBitrate=" + mbBitrate
                + ", msBitrate=" + msBitrate + ", lbBitrate=" + lbBitrate
                + ", lsBitrate=" + lsBitrate + ", cycleRecordSpace=" + cycleRecordSpace
                + ", devRunTime=" + devRunTime + ", ldcState=" + ldcState
                + ", ridFog=" + ridFog + ", btnMatch=" + btnMatch
                + ", displayMode=" + displayMode + "]";
    }

}
