/*
 * Presents one player that routes each call by isLive either to a TcpDirectMediaPlayer for live
 * streams or to a playback delegate that is an RtspMediaPlayer or a NativeMediaPlayer. open treats
 * open type 0 as live. A request for the mode already in effect is served synchronously, while a
 * mode change goes through SetMediaTask, which tears down the old player in the background and
 * later calls startPlayback on its own thread. Playback errors replace the delegate with an
 * RtspMediaPlayer and reopen the stored url, and playback completion is reported as event 4098
 * carrying that url.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecodeListener;
import com.bririrex.app.sdk.utils.decoder.FrameSize;
import com.bririrex.app.sdk.utils.decoder.proxy.DecoderProxyServer;
import com.bririrex.app.sdk.utils.decoder.proxy.ProxyStreamManager;

import org.videolan.libvlc.EventHandler;

/**
 * 直播使用TcpDirectMediaPlayer播放，录像使用RtspMediaPlayer或NativeMediaPlayer播放
 */
public class TcpAndMediaPlayer extends AbsMediaPlayer implements DecodeListener {
    /**
     * Chooses which delegate receives calls; it is changed only by SetMediaTask.onPostExecute,
     * after the old mode has been released.
     */
    public boolean isLive = true;
    public final boolean useProxy = false;
    public String  localHost ="http://127.0.0.1";
    private DecoderProxyServer decoderServer;
    /**
     * Holds the last playback media passed to startPlayback; ErrorListener reopens it and playNext
     * reports it. Live opens leave it unchanged.
     */
    String url = "";
    //播放直播
    TcpDirectMediaPlayer softPlayer;
    //播放录像
    AbsMediaPlayer activePlayer;

    public TcpAndMediaPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        softPlayer = new TcpDirectMediaPlayer(surfaceView, context);
        //是否使用软解码
        if(SdkConfig.playbackSoftDecode){
            // SdkConfig.playbackSoftDecode picks the initial playback delegate; switchDecoder may
            // replace it later.
            activePlayer = new RtspMediaPlayer(surfaceView, context);
        }else{
            activePlayer = new NativeMediaPlayer(surfaceView, context);
        }
        // Each new playback delegate gets these listeners; switchDecoder repeats this for its
        // replacement.
        activePlayer.setOnCompletionListener(new CompletionListener(this));
        activePlayer.setOnErrorListener(new ErrorListener(this));
        // decoderServer is created only here; useProxy is fixed from construction on, so
        // startPlayback finds it whenever useProxy is true.
        if(useProxy){
            decoderServer = new DecoderProxyServer();
            decoderServer.init();
            decoderServer.start();
        }
    }

    /**
     * Live media goes straight to the live player. Playback media is recorded in url and turned
     * into an HTTP request URL: through the local proxy port when the proxy is in use and the
     * media is not already local, and otherwise by appending the media to a fixed base address.
     */
    void startPlayback(String media, int openType,Boolean media_complete) throws PlayerException {
        if(isLive){
            softPlayer.open(media, openType);
        }else {
            url = media;
            String reqUrl;
            if(useProxy && !media.startsWith(localHost)){
                int port = decoderServer.getPort();
                reqUrl = String.format("http://127.0.0.1:%s/%s", port,"---" + media);
            } else {
                reqUrl = "http://203.0.113.1/" + media;
            }
            activePlayer.open(reqUrl, openType,media_complete);
        }
    }


    /**
     * Releases the current playback delegate, builds the requested one with fresh listeners, and
     * reinitializes the active mode's player with the view hidden. It does not reopen media;
     * ErrorListener does that right after.
     */
    void switchDecoder(boolean toSoft){
        Logger.log("TcpAndMediaPlayerLib", "playback switch to softdecode?"+toSoft);
        activePlayer.release();
        if(toSoft){
            activePlayer = new RtspMediaPlayer(surfaceView, context);
        }else {
            activePlayer = new NativeMediaPlayer(surfaceView, context);
        }
        activePlayer.setOnCompletionListener(new CompletionListener(this));
        activePlayer.setOnErrorListener(new ErrorListener(this));
        surfaceView.setVisibility(View.GONE);
        this.init();
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public int open(final String media, int openType) throws PlayerException {
        return open(media, openType, true);
    }

    @Override
    public synchronized int open(final String media, int openType, boolean media_complete) throws PlayerException {
        Logger.log("TcpAndMediaPlayerLib", "set media:"+media+",is live:"+isLive+",playType:"+openType);
        // 类型0为直播
        boolean willLive = openType == 0;
        if(isLive != willLive){
            SetMediaTask  prepareTask = new SetMediaTask(this,willLive,media,openType,media_complete);
            TaskExecutor.execute(prepareTask);
        } else {
            if (!isLive) {
                if(useProxy){
                    ProxyStreamManager.getInstance().reset();
                }
                // A same-mode playback reopen releases the delegate first; a same-mode live reopen
                // goes straight to softPlayer.open.
                activePlayer.release();
            }
            startPlayback(media, openType, media_complete);
        }
        return 0;
    }

    @Override
    public PlayerState getState() {
        if(isLive){
            return softPlayer.getState();
        } else {
            return activePlayer.getState();
        }
    }

    @Override
    public void onDecodeEnded(int switchstreamtype) {
        if(isLive){
            softPlayer.onDecodeEnded(switchstreamtype);
        }
    }

    @Override
    public void seekTo(long progress) {
        if(!isLive){
            activePlayer.seekTo(progress);
        }else {
            activePlayer.seekTo(progress);
        }
    }

    @Override
    public void onFrameReady(CacheBitmap cacheBitmap) {
        if(isLive){
            softPlayer.onFrameReady(cacheBitmap);
        }
    }

    @Override
    public void onSizeChanged(FrameSize frameSize) {
        if(isLive){
            softPlayer.onSizeChanged(frameSize);
        }
    }

    @Override
    public boolean takeSnapshot(String path) {
        if(isLive){
            return softPlayer.takeSnapshot(path);
        } else {
            return activePlayer.takeSnapshot(path);
        }
    }

    @Override
    public int getVisibleHeight() {
        if(isLive){
            return softPlayer.visibleHeight;
        } else {
            return activePlayer.visibleHeight;
        }
    }

    @Override
    public int getVisibleWidth() {
        if(isLive){
            return softPlayer.visibleWidth;
        } else {
            return activePlayer.visibleWidth;
        }
    }

    @Override
    public int getVideoHeight() {
        if(isLive){
            return softPlayer.videoHeight;
        } else {
            return activePlayer.videoHeight;
        }
    }

    @Override
    public int getVideoWidth() {
        if(isLive){
            return softPlayer.videoWidth;
        } else {
            return activePlayer.videoWidth;
        }
    }

    @Override
    public void init() {
        if (isLive) {
            softPlayer.init();
        } else {
            activePlayer.init();
        }
    }

    @Override
    public long getLength() {
        // This facade reports a length of 0 in both modes.
        return 0;
    }

    @Override
    public void play() {
        Logger.log("TcpAndMediaPlayerLib", "lib play");
        if (!isLive) {
            activePlayer.play();
        } else {
            softPlayer.play();
        }
        // The facade's own state follows the last play, pause or stop call, separately from
        // getState, which asks the delegate.
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        Logger.log("TcpAndMediaPlayerLib", "lib pause");
        if (!isLive) {
            activePlayer.pause();
        } else {
            softPlayer.pause();
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (isLive) {
            softPlayer.stop();
        } else {
            activePlayer.stop();
        }
        state = PlayerState.PLAYER_STOP;
    }

    @Override
    public void release() {
        // Releases both delegates regardless of mode, then stops the proxy server if one was
        // started.
        softPlayer.release();
        activePlayer.release();
        if(decoderServer != null){
            decoderServer.stop();
            decoderServer=null;
        }
        state = PlayerState.PLAYER_END;
    }


    @Override
    public boolean isPlaying() {
        if(isLive){
            return softPlayer.isPlaying();
        } else {
            return activePlayer.isPlaying();
        }
    }

    @Override
    public boolean isPaused() {
        if(isLive){
            return softPlayer.isPaused();
        } else {
            return activePlayer.isPaused();
        }
    }

    @Override
    public long getTime() {
        if(isLive){
            return softPlayer.getTime();
        } else {
            return activePlayer.getTime();
        }
    }

    public void playNext() {
        // Completion is reported as event 4098, with the finished url stored under the key "url".
        Bundle b = new Bundle();
        b.putString("url", url);
        Logger.log("TcpAndMediaPlayerLib", "the url is end ,switch next,cur is:"+url);
        EventHandler.getInstance().callback(4098,b);
    }
}
