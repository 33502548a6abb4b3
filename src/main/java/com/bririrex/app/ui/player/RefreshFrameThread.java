/*
 * Draws software-decoded live frames onto the owner's SurfaceView at roughly 30 frames per second.
 * Each pass takes the decoder's current frame, scales it into surfaceRect and marks it free, then
 * waits on a private lock for the rest of a 33 ms slot. requestStop clears the running flag and
 * notifies that lock, so a waiting loop wakes and exits promptly.
 */
package com.bririrex.app.ui.player;

import android.graphics.Canvas;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;

class RefreshFrameThread extends Thread{
    final TcpAndRtspPlayer owner;
    private volatile boolean running = true;
    private Object lock = new Object();
    public RefreshFrameThread(TcpAndRtspPlayer owner,String name){
        super(name);
        this.owner = owner;
    }
    /**
     * The flag is cleared before notify, so the woken loop sees running as false and leaves
     * instead of drawing again.
     */
    public void requestStop() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
    }
    @Override
    public void run() {
        Logger.log("TcpAndRtspMediaPlayerLib", "RefreshFrameThread started...");
        long startTime = System.currentTimeMillis();
        while (running) {
            startTime = System.currentTimeMillis();
            CacheBitmap bitmap;
            bitmap = owner.decoder.getShowCacheBitmap();
            // With no frame ready, the loop waits up to one frame slot and polls again without
            // locking the canvas.
            if (bitmap == null) {
                try {
                    synchronized (lock) {
                        lock.wait(33);
                    }
                } catch (InterruptedException e) {
                }
                continue;
            }
            Canvas canvas = owner.surfaceView.getHolder().lockCanvas(null);
            if (canvas != null) {
                if (bitmap != null && bitmap.bitmap != null
                        && !bitmap.bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap.bitmap, null, owner.surfaceRect, null);
                    // free is set only after a successful draw; a missing or recycled bitmap is
                    // left as it was.
                    bitmap.free = true;
                }
                // The locked canvas is always unlocked; posting to a surface that is no longer valid may throw.
                try {
                    owner.surfaceView.getHolder().unlockCanvasAndPost(canvas);
                } catch (IllegalStateException | IllegalArgumentException e) {
                }
            }
            try {
                synchronized(lock){
                    // 约30帧每秒的刷新间隔
                    long delayTime = 33 - (System.currentTimeMillis() - startTime - 3);
                    if (delayTime > 0) {
                        lock.wait(delayTime);
                    }
                }
            } catch (InterruptedException e) {
            }
        }
        Logger.log("TcpAndRtspMediaPlayerLib", "RefreshFrameThread exit...");
    }

}
