/*
 * Reassembles a framed byte stream into whole frames and hands each payload to the subclass's
 * decodeFrame. A producer thread calls add2buffer, which appends to recvBuf under lock and waits
 * while it is full. decode then moves recvBuf into decodeBuf, behind any bytes left over from the
 * last call, and wakes the producer. decodeBytes scans for 8-byte headers (bytes 0x0a 0x0b 0x0c, a
 * type byte, then a big-endian length) and passes each complete payload on. While a drop is
 * requested it may skip one frame whose type has bit 0x2 set, and it shifts the unconsumed tail to
 * the front for the next call.
 */
package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.CountdownTimer;

public abstract class AbsH264Decoder implements VideoDecoder {
    public static final int FRAME_TYPE_I = 0;
    protected int dropFrameStatic;
    public boolean isInited = false;
    private final static String TAG = "AbsH264Decoder";
    public static final int HEAD_LENGTH = 8;
    public static final int HEAD_DATA_LEGTH_OFFSET = 4;
    /**
     * Largest frame length accepted from a header; it also stops getBufferSize from doubling once
     * four times the size would reach it.
     */
    private static int MAX_BUFFER = 5*1024*1024;
    protected DecodeListener mDecodeListener;

    private int decodeNum;
    private int dropNum;
    private CountdownTimer timer;

    private byte[] decodeBuf = new byte[128*1024];
    private byte[] recvBuf = new byte[64*1024];
    /**
     * Threshold in bytes for data still unparsed after a decoded frame; above it a drop is
     * requested. getBufferSize sets it to the size of the frame that forced the buffers to grow.
     */
    public int iframeMaxSize = 32*1024;

    protected int decodePos = 0; //decodeBuf中的有效位置
    protected volatile int recvPos = 0; //recvBuf中的有效位置
    protected boolean isNeedDrop = false; //是否需要丢帧
    private Object lock = new Object();

    /**
     * After an incomplete frame this keeps that frame's length, so the next call skips scanning
     * until len reaches frame_length plus the header.
     */
    protected int frame_length = 0; //一帧有效自己个数
    protected boolean isFirstFrameDecoded = false; //是否是第一帧

    /**
     * Doubles defaultValue until it covers frames or four times it would reach MAX_BUFFER.
     * Example: frames 100,008 starting from 32,768 gives 65,536, then 131,072, so recvBuf becomes
     * 262,144 bytes and decodeBuf 524,288 bytes.
     */
    private int getBufferSize(int frames, int defaultValue){
        iframeMaxSize = frames;
        while(defaultValue<frames && defaultValue*4<MAX_BUFFER){
            defaultValue*=2;
        }
        return defaultValue;
    }

    @Override
    public void add2buffer(byte[] buf, int len) {
        synchronized (lock) {
            // Waits only when data is already queued. With an empty buffer it copies at once, so
            // len must not exceed recvBuf.length. Blocking also requests a frame drop so the
            // consumer can catch up.
            while(recvPos > 0 && recvPos+len >= recvBuf.length){
                try {
                    isNeedDrop = true;
                    lock.wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and this chunk is discarded.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            System.arraycopy(buf, 0, recvBuf, recvPos, len);
            recvPos += len;
        }
    }

    @Override
    public void decode() {
        // recvPos is volatile, so this unlocked check sees the producer's latest count; passing a
        // null listener keeps the current one.
        if(recvPos > 0){
            decodeBytes(recvBuf, recvPos, null);
        }
    }

    /**
     * The buf argument is not read and len is replaced, so input always comes from recvBuf.
     */
    public synchronized void decodeBytes(byte[] buf, int len, DecodeListener mDecodeListener) {
        int dropPos = 0;
        if (mDecodeListener != null) {
            this.mDecodeListener = mDecodeListener;
        }

        synchronized (lock) {
            // If the carried-over tail plus the new data would overflow decodeBuf, both are
            // discarded and parsing restarts with the next batch. For example, 100,000 carried
            // bytes plus 40,000 new bytes exceeds 131,072.
            if(decodePos+recvPos > decodeBuf.length){
                decodePos = 0;
                recvPos = 0;
                lock.notify();
                return;
            }else{
                System.arraycopy(recvBuf, 0, decodeBuf, decodePos, recvPos);
                len = decodePos+recvPos;
                recvPos = 0;
                lock.notify();
            }
        }

        if (len >= frame_length+HEAD_LENGTH) {
            int i = 0;
            int frame_type;
            // Stopping HEAD_LENGTH short keeps the header bytes read below inside the data.
            while (i < len-HEAD_LENGTH) {
                //去除帽子包，进行解码
                if ( 0x0a == (decodeBuf[i] & 0xff)
                        && 0x0b == (decodeBuf[i+1] & 0xff )
                        && 0x0c == (decodeBuf[i+2] & 0xff )) {
                    // Bytes 4 to 7 after the marker form a big-endian length; 00 00 01 00 gives
                    // 256.
                    frame_length = (decodeBuf[i+HEAD_DATA_LEGTH_OFFSET] << 24) & 0xFF000000;
                    frame_length |= (decodeBuf[i+(HEAD_DATA_LEGTH_OFFSET+1)] << 16) & 0x00FF0000;
                    frame_length |= (decodeBuf[i+(HEAD_DATA_LEGTH_OFFSET+2)]<< 8) & 0x0000FF00;
                    frame_length |= decodeBuf[i+(HEAD_DATA_LEGTH_OFFSET+3)] & 0x000000FF;

                    frame_type = decodeBuf[i + 3] & 0xff;

                    // A negative or oversized length is treated as a false marker match, so
                    // scanning resumes one byte later.
                    if (frame_length < 0 || frame_length > MAX_BUFFER) {
                        //帧长度无效，跳过该帽子包
                        frame_length = 0;
                        i++;
                        continue;
                    }

                    // decodeFrame receives the payload's start and its exclusive end, not a
                    // length.
                    if (i+HEAD_LENGTH+frame_length <= len) {
                        if (frame_type == FRAME_TYPE_I) {
                            decodeNum++;
                            decodeFrame(frame_type, decodeBuf, i+HEAD_LENGTH, i+HEAD_LENGTH+frame_length);
                         } else{
                            // Only types with bit 0x2 set are dropped, and each drop clears the
                            // request, so one request skips one frame.
                            if((isNeedDrop|| SdkConfig.isDecoderSwitching()) /*丢帧的条件*/
                                    && (frame_type & 2) != 0/*再判断是否为P帧*/){
                                dropNum++;
                                isNeedDrop = false;
                            }else{
                                decodeNum++;
                                decodeFrame(frame_type, decodeBuf, i+HEAD_LENGTH, i+HEAD_LENGTH+frame_length);
                                // Counts the bytes after this frame plus those waiting in recvBuf.
                                // For example, len 50,000, i 0 and a 10,000-byte frame leave
                                // 39,992, which is above the default 32,768, so the next droppable
                                // frame is skipped.
                                int remainLen = len - HEAD_LENGTH - i - frame_length;
                                if(recvPos + remainLen > iframeMaxSize){//丢帧点标示
                                    isNeedDrop = true;
                                }
                            }
                        }
                        i += HEAD_LENGTH;
                        i += frame_length;
                        frame_length = 0;
                        // dropPos marks the end of the consumed data; everything from here on is
                        // carried over.
                        dropPos = i;
                        continue;
                    }else{
                        //重新分配空间
                        if(frame_length+HEAD_LENGTH > recvBuf.length){
                            //数据包大于当前buffer的大小，需要新建更大的buf
                            int newSize = getBufferSize(frame_length+HEAD_LENGTH, 32*1024);
                            byte[] newRecvBuf = new byte[newSize*2];
                            byte[] newDecBuf = new byte[newSize*4];
                            System.arraycopy(decodeBuf, 0, newDecBuf, 0, decodeBuf.length);
                            decodeBuf = newDecBuf;
                            synchronized (lock) {
                                System.arraycopy(recvBuf, 0, newRecvBuf, 0, recvBuf.length);
                                recvBuf = newRecvBuf;
                            }
                        }
                        //数据不够大，保留到下一次来处理
                        break;
                    }
                }
                i++;
            }
            // 已解码的帧移出，剩余数据留到下一次处理
            decodePos = len-dropPos;
            if (dropPos != 0) {
                System.arraycopy(decodeBuf, dropPos, decodeBuf, 0, len-dropPos);
            }
        } else {
            // There are too few bytes for the pending frame, so everything is kept for the next
            // call.
            decodePos = len;
        }
    }

    /**
     * Resets parsing and drop state; the buffer arrays keep their current size.
     */
    public void destory() {
        decodePos = 0;
        recvPos = 0;
        isNeedDrop = false;
        frame_length = 0;
        dropFrameStatic = 0;
        iframeMaxSize = 32*1024;
        isInited = false;
        isFirstFrameDecoded = false;
    }

    public abstract void init();

    public abstract boolean isHwDecode();

    public void setDecoderListener(DecodeListener decodeListener) {
        mDecodeListener = decodeListener;
    }
}
