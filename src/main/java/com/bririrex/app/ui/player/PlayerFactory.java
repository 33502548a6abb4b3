/*
 * Maps a numeric media type to a player implementation: 1 RtspMediaPlayer, 2 NativeMediaPlayer, 3
 * TcpDirectMediaPlayer, 4 TcpAndRtspPlayer and 5 TcpAndMediaPlayer.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.view.SurfaceView;

public class PlayerFactory {
    /**
     * 创建播放器
     */
    public static AbsMediaPlayer createPlayer(SurfaceView surfaceView, Context context, int mediaType) {
        AbsMediaPlayer player = null;
        switch (mediaType) {
            case 1:
                player = new RtspMediaPlayer(surfaceView, context);
                break;
            case 2:
                player = new NativeMediaPlayer(surfaceView, context);
                break;
            case 3:
                player = new TcpDirectMediaPlayer(surfaceView, context);
                break;
            case 4:
                player = new TcpAndRtspPlayer(surfaceView, context);
                break;
            case 5:
                player = new TcpAndMediaPlayer(surfaceView, context);
                break;
            // Any other type leaves player null, and callers receive that null.
            default:
                break;
        }
        return player;
    }
}
