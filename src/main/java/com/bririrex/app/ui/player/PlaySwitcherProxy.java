/*
 * Wraps one player and one device and remembers the media last opened for playback, so isUrlValid
 * can check a URL against it. playLive and switchTo both log a PlayerException and return false
 * instead of throwing. A live open or reset clears the remembered media.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 在直播和回放之间切换一个设备的播放: 直播打开直播地址 (类型0), 回放按时间 (秒) 打开摄像头上的录像 (类型为回放模式)
 */
class PlaySwitcherProxy {

    final AbsMediaPlayer player;
    final Device device;
    /** 最近打开的回放媒体, reset 后为空 */
    private String playbackMedia;

    PlaySwitcherProxy(AbsMediaPlayer player, Device device) {
        this.player = player;
        this.device = device;
    }

    boolean playLive(String url) {
        try {
            player.open(url, 0);
            playbackMedia = null;
            return true;
        } catch (PlayerException e) {
            Logger.logError("PlaySwitcherProxy", e);
            return false;
        }
    }

    /**
     * 打开回放列表中含 timeSec 这一刻的录像 (摄像头上以起始时间和时长命名的文件), 从这一刻的偏移处播放;
     * TcpAndMediaPlayer 自己在名字前加上摄像头的地址, 其余播放器打开完整的地址
     */
    boolean switchTo(int mode, long timeSec) {
        PlayEvent event = SdkContext.getInstance().playbackManager.findEvent(timeSec);
        if (event == null) {
            return false;
        }
        // The file name is the event's start stamp (seconds turned into milliseconds), an
        // underscore and the duration, with an extension chosen by the device's record format.
        String name = DateFormatter.formatStamp(event.startTime * 1000) + "_" + event.duration
                + (device.isMp4Record() ? ".mp4" : ".flv");
        String media = player instanceof TcpAndMediaPlayer ? name : "http://" + device.ipAddrStr + "/" + name;
        try {
            player.open(media, mode);
            // The seek offset is in ms: for an event starting at 1000 s, a request for 1030 s
            // seeks to 30000.
            player.seekTo((timeSec - event.startTime) * 1000);
            playbackMedia = media;
            return true;
        } catch (PlayerException e) {
            Logger.logError("PlaySwitcherProxy", e);
            return false;
        }
    }

    /** url 是否为当前打开的回放媒体 */
    boolean isUrlValid(String url) {
        return url != null && url.equals(playbackMedia);
    }

    void reset() {
        playbackMedia = null;
    }
}
