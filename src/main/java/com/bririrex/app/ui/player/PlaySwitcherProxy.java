package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 在直播和回放之间切换一个设备的播放: 直播打开直播地址 (类型0), 回放按时间 (秒) 打开录像 (类型为回放模式)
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

    boolean switchTo(int mode, long timeSec) {
        String media = String.valueOf(timeSec);
        try {
            player.open(media, mode);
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
