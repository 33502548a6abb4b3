/*
 * Render loop for a MediaCodecDecoder: while the owner's released flag is clear, it drains one
 * output, renders any returned buffer to the surface through releaseOutputBuffer(index, true), and
 * pauses for the owner's dequeueTimeoutUs.
 */
package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.utils.DateFormatter;

class RenderThread extends Thread {
    final MediaCodecDecoder owner;

    public RenderThread(MediaCodecDecoder mediaCodecH264, String mc_render) {
        super(mc_render);
        owner = mediaCodecH264;
    }

    @Override
    public void run() {
        while (!owner.released) {
            if (owner.codec != null) {
                int outputBufIndex = owner.drainOutput();
                if (outputBufIndex >= 0) {
                    owner.codec.releaseOutputBuffer(outputBufIndex, true);
                }
            }
            DateFormatter.sleep(owner.dequeueTimeoutUs);
        }
    }
}
