/*
 * Keeps LibVLC attached to the player's current surface. Creation attaches it at the view's size,
 * each change reattaches it at the new width and height, and destruction detaches it when LibVLC
 * exists.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

class VlcSurfaceCallback implements SurfaceHolder.Callback {
    final TcpAndRtspPlayer owner;

    VlcSurfaceCallback(TcpAndRtspPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("TcpAndRtspMediaPlayerLib", "Pixel format :" + format);
        // The owner is passed as the video player that receives LibVLC's setSurfaceSize callbacks.
        owner.libVlc.attachSurface(holder.getSurface(), owner, width,
                height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.libVlc.attachSurface(holder.getSurface(), owner,
                owner.surfaceView.getWidth(), owner.surfaceView.getHeight());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (owner.libVlc != null) {
            owner.libVlc.detachSurface();
        }
    }
}
