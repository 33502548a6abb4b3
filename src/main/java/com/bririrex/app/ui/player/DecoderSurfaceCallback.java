/*
 * Keeps TcpAndRtspPlayer's live-mode drawing target in step with its SurfaceView. Size changes
 * update the owner's draw rectangle and size fields, and a newly created surface is handed to the
 * decoder when it decodes in hardware.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

class DecoderSurfaceCallback implements SurfaceHolder.Callback {
    final TcpAndRtspPlayer owner;

    DecoderSurfaceCallback(TcpAndRtspPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("TcpAndRtspMediaPlayerLib",
                "-tcp-surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format);
        // RefreshFrameThread scales each software-decoded frame into this rectangle.
        owner.surfaceRect.set(0, 0, width, height);
        owner.videoHeight = height;
        owner.videoWidth = width;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With software decoding, nothing is bound here, because RefreshFrameThread draws onto the
        // canvas instead.
        if (owner.decoder.isHwDecode()) {
            owner.decoder.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
