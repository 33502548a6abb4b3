/*
 * Switches TcpAndMediaPlayer between live and playback mode in two steps. The background step
 * releases the player of the mode still in effect and unhooks both players' surface callbacks. The
 * UI-thread step then flips isLive, reinitializes the new mode's player while the view is hidden,
 * and starts playback on a separate thread.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.utils.decoder.proxy.ProxyStreamManager;

class SetMediaTask extends AsyncTask<Object, Integer, Void> {

    final boolean isLive;
    final String url;
    final int playType;
    final TcpAndMediaPlayer owner;
    final boolean forceStart;

    public SetMediaTask(TcpAndMediaPlayer owner,boolean isLive,String url,int playType, boolean forceStart){
        this.owner=owner;
        this.isLive=isLive;
        this.url=url;
        this.playType=playType;
        this.forceStart=forceStart;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // This reads owner.isLive, which still holds the old mode, because the target mode is only
        // stored in onPostExecute.
        if (owner.isLive) {
            owner.softPlayer.release();
        } else {
            if(owner.useProxy){
                ProxyStreamManager.getInstance().reset();
            }
            owner.activePlayer.release();
        }
        owner.softPlayer.surfaceView.getHolder().removeCallback(owner.softPlayer.surfaceCallback3);
        owner.activePlayer.surfaceView.getHolder().removeCallback(owner.activePlayer.surfaceCallback);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        owner.isLive=isLive;
        owner.surfaceView.setVisibility(View.GONE);
        owner.init();
        owner.surfaceView.setVisibility(View.VISIBLE);
        new Thread(new SetMediaRunnable(this), "set_media").start();
    }
}
