/*
 * Hardware decoding path built on Android MediaCodec. setSurface configures an AVC decoder that
 * renders to the given surface, starts it, and starts a RenderThread. decodeFrame, called by the
 * base parser, copies each payload into a codec input buffer. RenderThread repeatedly calls
 * drainOutput and renders each returned buffer, and the released flag ends both that loop and
 * decodeFrame's wait for input. Listeners get onSizeChanged from output format changes and a
 * single onFrameReady(null) for the first output.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 使用MediaCodec的h264硬解码
 */
@TargetApi(16)
public class MediaCodecDecoder extends AbsH264Decoder {
    /**
     * Package-private so RenderThread can dequeue and release output through it.
     */
    MediaCodec codec;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private RenderThread renderThread;
    /**
     * Set by destory and cleared by init.
     */
    boolean released = false;
    private List<Integer> pendingIndices = new LinkedList<Integer>();
    /**
     * Timeout for dequeueOutputBuffer in microseconds; RenderThread also passes it to its sleep
     * between polls.
     */
    int dequeueTimeoutUs = 50;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    @Override
    @SneakyThrows
    public void setSurface(Surface surface) {
        // Only the first call after construction or destory sets up the codec; later calls leave
        // it on its existing surface.
        if(isInited){
            Logger.debug("MdCodecH264", "is inited.");
        }else{
            init();

            if (codec != null) {
                codec.release();
                codec = null;
            }

            codec = MediaCodec.createDecoderByType("video/avc");
            // The configured size is only a starting value; the real size arrives through
            // INFO_OUTPUT_FORMAT_CHANGED in drainOutput.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 854, 480);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 21);

            codec.configure(mediaFormat, surface, null, 0);

            renderThread = new RenderThread(this, "mc_render");

            codec.start();

            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            // RenderThread starts only after codec.start(), since its loop begins dequeuing output
            // right away.
            renderThread.start();
            Logger.debug("MdCodecH264", "init decoder.");
            isInited = true;
        }
    }

    @Override
    public void init(){
        released = false;
        pendingIndices.clear();
    }

    @Override
    public boolean isHwDecode() {
        return true;
    }

    @Override
    public void decodeFrame(int frame_type, byte[] buf, int offset, int end_len) {
        // The payload runs from offset up to the exclusive end_len.
        int length = end_len-offset;
        int inputBufIndex = codec.dequeueInputBuffer(30);
        // Polls with a 30 µs timeout until an input buffer frees up; once released is set, the
        // payload is dropped.
        while (inputBufIndex < 0 && !released) { //等待可用的帧缓存区
            inputBufIndex = codec.dequeueInputBuffer(30);
        }
        if (inputBufIndex >= 0) {
            ByteBuffer buff = inputBuffers[inputBufIndex];
            ((Buffer) buff).rewind();
            buff.put(buf, offset, length);
            codec.queueInputBuffer(inputBufIndex, 0, length, -1, 0);
        }
    }

    final int drainOutput() {
        // Returns the raw index; only values of 0 or more are real buffers for the caller to
        // release.
        int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, dequeueTimeoutUs);
        switch (outputBufIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Logger.error("MdCodecH264", "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = codec.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat newFormat = codec.getOutputFormat();
                FrameSize fs = new FrameSize();
                fs.width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                fs.height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                if(mDecodeListener != null){
                    mDecodeListener.onSizeChanged(fs);
                }else{
                    Logger.warn("MdCodecH264", "mDecodeListener == null");
                }
                Logger.error("MdCodecH264", "New format " + newFormat);
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Log.d("MdCodecH264", "dequeueOutputBuffer timed out!");
                break;
            default:
                if (outputBufIndex >= 0) {
                    // The first real output gives onFrameReady a null frame, since this path draws
                    // to the surface rather than to a bitmap.
                    if(mDecodeListener != null && !isFirstFrameDecoded){
                        //通知第一帧到达
                        isFirstFrameDecoded = true;
                        CacheBitmap cb = null;
                        mDecodeListener.onFrameReady(cb);
                    }
                    // Each output buffer rewrites the drop request: true with three or more
                    // pending indices, false otherwise, which also clears a request set by the
                    // parser.
                    isNeedDrop = pendingIndices.size() < 3 ? false : true;
                }
                break;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Logger.error("MdCodecH264", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }
        return outputBufIndex;
    }

    @Override
    public CacheBitmap getShowCacheBitmap() {
        return null;
    }

    @Override
    public void destory() {
        if(isInited){
            super.destory();
            // released is set before the codec stops so that the render loop and the input wait
            // can end.
            released = true;
            if (codec != null) {
                // The SdkConfig flags stay true while the codec is flushed, stopped and released.
                SdkConfig.releasingCodec = true;
                SdkConfig.codecBusy = true;
                codec.flush();
                codec.stop();
                codec.release();
                codec = null;
                SdkConfig.releasingCodec = false;
                SdkConfig.codecBusy = false;
            }
        }
    }

    @Override
    public synchronized void decodeEnd(int code) {
        if(isInited){
            destory();
            if(mDecodeListener != null){
                mDecodeListener.onDecodeEnded(code);
                mDecodeListener = null;
            }
            Logger.debug("MdCodecH264", "media coder release.");
        }
    }
}
