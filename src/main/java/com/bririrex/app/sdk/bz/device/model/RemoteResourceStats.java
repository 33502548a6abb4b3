/*
 * Holds storage statistics for a camera's remote card and turns a list of recordings into size
 * slices for display. buildStatisList first sums all durations into totalDuration, and
 * estimateSize then shares the used space (totalSize minus usable space) among events in
 * proportion to their duration. estimateSize therefore gives meaningful results only after that
 * sum is set.
 */
package com.bririrex.app.sdk.bz.device.model;

import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**  
 * 远程设备资源使用统计
 */
public class RemoteResourceStats {
    public long totalSize       = 0;

    public long startTime       = 0;

    public long recordCount     = 0;

    public long totalSpace      = 0;

    public long usedSpace       = 0;

    public long fileCount       = 0;

    public long lastSize        = 0;

    public long lastTime        = 0;

    public long firstTime       = 0;

    public long freeSpace       = 0;

    public boolean isEnabled   = true;

    public boolean isFull      = false;

    /** SD卡正在格式化 */
    public boolean params      = false;
    
    private boolean isLoaded    = false;

    public long totalDuration       = 0;

    public long getUsableSize() {
        // SD卡容量要减去500M
        long size = (freeSpace - 500 * 1024 * 1024);
        return size <= 0 ? 0 : size;
    }
    
    private long estimateSize(long duration){
        // Splits the used space by duration share: with totalSize 10000, usable 2000 and
        // totalDuration 120, a 30-unit event gets 8000 * 0.25 = 2000. The float division means a
        // zero totalDuration throws no ArithmeticException.
        return (long)((totalSize-getUsableSize())*((float)duration/(totalDuration)));
    }

    /**
     * 构造Remain缓冲形式的CameraList
     */
    public List<ShowCameraInfo> buildStatisList(List<PlayEvent> playbackList) {
        totalDuration = 0;
        for (PlayEvent playEvent : playbackList) {
            totalDuration += playEvent.duration;
        }
        List<ShowCameraInfo> statisLists = new ArrayList<ShowCameraInfo>();
        Logger.logMessage("RemoteResStatis", "playbackList.size() = " + playbackList.size());
        // With more than five events, the last four indexes get their own entries, from last to
        // first, and indexes 0 through size-5 merge into one remain entry dated by the first
        // event's startTime. With 7 events, indexes 6, 5, 4 and 3 are listed and 0 to 2 are
        // merged. Five or fewer events are all listed from the last index down.
        if (playbackList.size() > 5) {
            for (int i = playbackList.size() - 1; i > playbackList.size() - 5; i--) {
                PlayEvent playEvent = playbackList.get(i);
                ShowCameraInfo statisInfo = new ShowCameraInfo();
                statisInfo.size = estimateSize(playEvent.duration);
                statisInfo.startTime = playEvent.startTime;
                statisLists.add(statisInfo);
            }
            ShowCameraInfo statisInfo = new ShowCameraInfo();
            long remainduration = 0;
           for(int i = 0; i < playbackList.size() - 5 + 1;i++){
               remainduration += playbackList.get(i).duration;
           }
            statisInfo.size = estimateSize(remainduration);
            statisInfo.startTime = playbackList.get(0).startTime;
            statisInfo.isRemain = true;
            statisLists.add(statisInfo);
        } else {
            for (int i = playbackList.size() - 1; i >= 0; i--) {
                PlayEvent playEvent = playbackList.get(i);
                ShowCameraInfo statisInfo = new ShowCameraInfo();
                statisInfo.size = estimateSize(playEvent.duration);
                statisInfo.startTime = playEvent.startTime;
                statisLists.add(statisInfo);
            }
        }
        // A final entry with startTime 0 shows usable free space, added only when that is
        // positive.
        if(getUsableSize() > 0){
            ShowCameraInfo statisInfo = new ShowCameraInfo();
            statisInfo.size = getUsableSize();
            statisInfo.startTime = 0;
            statisLists.add(statisInfo);
        }
        return statisLists;
    }
    
    /**
     * 剩余空间是否小于循环录像最小需要的空间
     */
    public boolean isLowSpace() {
        // True when usable space after the 500 MiB reserve is below the fixed 9113600-byte
        // threshold.
        return this.getUsableSize() < 9113600L;
    }

    public boolean hasRemain() {
        return totalSize > 0;
    }

}
