package com.bririrex.app.sdk.bz.device.model;

/**
 * 播放缓冲信息
 */
public class PlaybackIndex {
    /**
     * Indexes default to -1 and offsets to 0.
     */
    public int startIndex = -1; //开始缓冲的索引

    public int startOffset = 0; //开始缓冲中的偏移

    public int endIndex = -1; //结束缓冲的索引

    public int endOffset = 0; //结束缓冲中的偏移

    public int currentIndex = -1; //当前播放的索引

    public int currentOffset = 0; // 当前索引中的偏移

    /** 限速设置: 档位/自定义的默认值 (SettingDeviceAdvancedFragment 在值为0时显示) */
    public int gearDefault;

    public int customDefault;

}
