/*
 * Renders software-decoded frames for TcpDirectMediaPlayer at roughly 30 per second. Each pass
 * takes the decoder's frame ready for display, draws it scaled into the player's videoRect on the
 * surface canvas, marks it free and sleeps out the rest of a 33 ms slot. Waits go through lock, so
 * requestStop wakes the thread at once instead of letting it finish a sleep.
 */
package com.bririrex.app.ui.player;

import android.graphics.Canvas;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;

/**
 * 负责主动刷新帧数据的线程
 */
class RefreshFrameThread2 extends Thread {
    final TcpDirectMediaPlayer player;
    /**
     * Starts true and is set false by requestStop(); the loop ends at its next check.
     */
    private volatile boolean running = true;//线程标志
    private Object lock = new Object();//线程停止锁

    public RefreshFrameThread2(TcpDirectMediaPlayer player, String name) {
        super(name);
        this.player = player;
    }
    /**
     * 请求停止
     */
    public void requestStop() {
        running = false;
        synchronized (lock) {
            this.lock.notify();
        }
    }

    @Override
    public void run() {
        Logger.info("TcpDirectMediaPlayer", "RefreshFrameThread started...");
        
        long timeStamp = System.currentTimeMillis();
        while (running) {
        	long perTime = System.currentTimeMillis(); //本次循环的起始时间
            CacheBitmap cacheBitmap = player.decoder.getShowCacheBitmap();
            // With no frame yet, the thread polls again after 33 ms.
            if(cacheBitmap == null){
            	try {
                    synchronized (lock) {
                        this.lock.wait(33);
                    }
                } catch (InterruptedException e) {
                }
                continue;
            }
            Canvas canvas = player.surfaceView.getHolder().lockCanvas(null);
            if(canvas != null){
                if (null != cacheBitmap && null != cacheBitmap.bitmap&&!cacheBitmap.bitmap.isRecycled()) {
                    canvas.drawBitmap(cacheBitmap.bitmap, null, player.videoRect, null);
                    // Hands the bitmap back to the decoder for reuse.
                    cacheBitmap.free = true;
                }
                // The canvas is always unlocked; posting to a surface that is no longer valid may throw.
                try {
                	 player.surfaceView.getHolder().unlockCanvasAndPost(canvas);
                } catch (IllegalStateException | IllegalArgumentException e) {
                }
            }
           try {
               synchronized (lock) {
            	   // The budget is 33 ms plus a 3 ms margin. A pass that took 10 ms waits 33 - (10
            	   // - 3) = 26 ms, and one that took 36 ms or more does not wait.
            	   long toWait = 33 - (System.currentTimeMillis()- perTime - 3);
            	   if(toWait > 0){
            		   this.lock.wait(toWait);
            	   }
               }
           } catch (InterruptedException e) {
           }
        }
        Logger.info("TcpDirectMediaPlayer", "RefreshFrameThread exit...");
    }
}
