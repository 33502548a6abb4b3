/*
 * Software decoding path. Each payload from the base parser is copied into a direct buffer and
 * passed to native methods. After each unit, any frame the native side reports as ready is copied
 * into an RGB_565 Bitmap held in one of five CacheBitmap slots. Type-0 payloads are split at start
 * codes into separate units, while other payloads go through as a single unit. Each stored frame
 * gets a synthetic timestamp that advances 33,333 per frame from a wall-clock base, and
 * getShowCacheBitmap hands out the busy slot with the smallest one. init must run before decoding
 * because it creates the slots and the native state.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;
import android.view.Surface;

import com.bririrex.app.sdk.utils.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class H264Decoder extends AbsH264Decoder{
    private final static String TAG = "SoftH264Decoder";
    public final static int  COLOR_FORMAT_YUV420 = 0;
    public final static int  COLOR_FORMAT_RGB565LE = 1;
    public final static int  COLOR_FORMAT_BGR32 = 2;
    public static final int CACHE_SIZE = 5;
    /**
     * Per-frame timestamp step, in the same microsecond scale as baseDTS.
     */
    public static final int FRAME_DATE = 33333; //30 fps

    /**
     * Offset added to every stored frame's timestamp.
     */
    public static final int DTS_DELAY = 50 * 1000;
    private int cdata;

    private ByteBuffer nalBuffer;
    //专门缓存rgb数据
    private ByteBuffer frameBuffer;
    private CacheBitmap cacheBitmap = null;
    /**
     * Frame slots: free true means a slot can take a new frame, and false means the frame in it is
     * waiting to be shown.
     */
    public CacheBitmap[] cacheBitmapArray = new CacheBitmap[CACHE_SIZE];

    private boolean getFistIframe = false;
    private long baseDTS = 0;
    private long dropNum = 0;

    public H264Decoder(){
        // Starting capacities. decNalUnits and toImg allocate larger direct buffers when needed
        // and keep them for later calls.
        nalBuffer = ByteBuffer.allocateDirect(102040);
        frameBuffer = ByteBuffer.allocateDirect(40*1024);

        try {
            // A failed library load is caught and only logged, so construction still succeeds.
            System.loadLibrary("vvediojni");
        } catch(Throwable t) {
            Logger.error(TAG, t);
        }
    }

    @Override
    public void setSurface(Surface surface){

    }

    @Override
    public void init(){
        // Repeated calls do nothing while isInited is set.
        if(!isInited){
            nativeInit(COLOR_FORMAT_RGB565LE);

            for(int i = 0;i<CACHE_SIZE;i++){
                CacheBitmap cacheBitmap = new CacheBitmap();
                cacheBitmapArray[i] = cacheBitmap;
            }
            cacheBitmap = new CacheBitmap();
            initData();

            isInited = true;
        }
    }

    /**
     * Needs the slots and cacheBitmap to exist, which init creates before calling this.
     */
    public void initData(){
        baseDTS = 0;
        frame_length =0;
        dropFrameStatic = 0;
        iframeMaxSize = 32*1024;
        isFirstFrameDecoded = false;
        for(int i = 0;i<cacheBitmapArray.length;i++){
            cacheBitmapArray[i].free = true;
        }

        cacheBitmap.free = true;
    }

    @Override
    public void decodeEnd(int code){
        if(isInited){
            destory();
            if(mDecodeListener != null){
                mDecodeListener.onDecodeEnded(code);
                mDecodeListener = null;
            }
            Logger.debug("SoftH264Decoder", "soft decoder dstory.");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        destory();
        super.finalize();
    }

    @Override
    public boolean isHwDecode() {
        return false;
    }

    @Override
    public synchronized void destory(){
        super.destory();
        if(isInited){
            Logger.debug("SoftH264Decoder", "need img drop statis:"+dropFrameStatic);
            initData();
            nativeDestroy();
            if(cacheBitmap != null
                    && cacheBitmap.bitmap != null){
                cacheBitmap.bitmap.recycle();
                cacheBitmap = null;
            }
            for(int i = 0;i<cacheBitmapArray.length;i++){
                if(cacheBitmapArray[i].bitmap != null){
                    cacheBitmapArray[i].bitmap.recycle();
                    cacheBitmapArray[i].bitmap = null;
                }
            }
            isInited = false;
        }
    }

    /**
     * 返回时间戳最早的待显示帧
     */
    @Override
    public CacheBitmap getShowCacheBitmap() {//不需要设置自由
        // Picks the busy slot with the smallest timestamp; on a tie the lower index wins because
        // the comparison is strict. The slot stays busy. When no slot is busy, a drop is requested
        // and null is returned.
        CacheBitmap cb = null;
        for (int i = 0; i < CACHE_SIZE; i++) {
            if (!cacheBitmapArray[i].free) {
                if (cb == null) {
                    cb = cacheBitmapArray[i];
                } else if (cacheBitmapArray[i].timestamp < cb.timestamp) {
                    cb = cacheBitmapArray[i];
                }
            }
        }
        if (cb == null) {
            isNeedDrop = true;
        }
        return cb;
    }

    /**
     * Returns the lowest-index free slot. With all five busy it requests a drop and returns null,
     * so the current frame is not stored.
     */
    public CacheBitmap getFreeCacheBitmap(){//不需要设置自由
        for (int i = 0; i < CACHE_SIZE; i++) {
            if (cacheBitmapArray[i].free) {
                return cacheBitmapArray[i];
            }
        }
        isNeedDrop = true;
        return null;
    }

    private native void nativeInit(int colot_fmt);
    private native void nativeDestroy();
    public native void nalUnitsFromDirectBuffer(ByteBuffer nalBuffer, int length, long timestamp);
    public native long decodeFrameToDirectBuffer(ByteBuffer frameBuffer);
    public native int getOutputByteSize();
    public native boolean isFrameReady();
    public native int getFrameHeight();
    public native int getFrameWidth();

    /**
     * Splits at 4-byte start codes 00 00 00 01. Each of the first three units is decoded as soon
     * as the next start code is found, or up to endLen when none follows. From the fourth start
     * code on, everything up to endLen is decoded as one unit.
     */
    private void handleIFrame(byte[] buf, int offset, int endLen){
        //处理sps，pps和iframe
        int spsPos = offset;
        // n counts the 4-byte start codes seen so far, up to four.
        int n = 0;
        int i = offset;
        while (i < endLen) {
            if(n < 4 && buf[i]==0&&buf[i+1]==0&&buf[i+2]==0&&buf[i+3]==1){
                n++;
                // A start code at the very start of the payload only opens the first unit, so
                // nothing is decoded yet.
                if(i == offset){
                    i=i+4;
                    if(i < buf.length){
                        int nal_type = buf[i] & 0x1F;
                    }
                }else{
                    // Decodes the unit running from the previous start code up to this one and
                    // stores any frame that becomes ready.
                    decNalUnits(buf, spsPos, i);
                    notifyRecFramImg(toImg());
                    spsPos = i;
                    i = i + 4;
                    if(i < buf.length){
                        int nal_type = buf[i] & 0x1F;
                    }
                }
                continue;
            }else if(4 <= n){
                decNalUnits(buf, spsPos, endLen);
                notifyRecFramImg(toImg());
                break;
            }
            i++;
        }
        // Decodes the last unit when fewer than four start codes were found. Example: three start
        // codes, each followed by a unit, give n 3; the first two units are decoded in the loop
        // and the third here. With no start code at all, n stays 0 and nothing is decoded.
        if(0 < n && n < 4){
            decNalUnits(buf, spsPos, endLen);
            notifyRecFramImg(toImg());
        }
    }

    /**
     * Copies buf from offset up to end into nalBuffer starting at position 0 and passes it to
     * native code with timestamp 0. A unit larger than the buffer replaces nalBuffer for later
     * calls.
     */
    private void decNalUnits(byte[] buf, int offset, int end){
        int len = end-offset;
        ByteBuffer sdata = nalBuffer;
        if(len > sdata.capacity()){
            sdata = nalBuffer = ByteBuffer.allocateDirect(len);
        }
        ((Buffer) sdata).rewind();
        sdata.put(buf, offset, len);
        nalUnitsFromDirectBuffer(sdata, len, 0);
    }

    /**
     * Returns null when no frame is ready, the native copy returns -1, a dimension is 0, or no
     * slot is free.
     */
    private CacheBitmap toImg(){
        //要用java的方式获取时间
        if(isFrameReady()){
            int outputByteSize = getOutputByteSize();
            if(outputByteSize>frameBuffer.capacity()){
                frameBuffer = ByteBuffer.allocateDirect(outputByteSize);
            }
            ((Buffer) frameBuffer).rewind();

            if(decodeFrameToDirectBuffer(frameBuffer)!=-1
                    && getFrameWidth()>0 && getFrameHeight() > 0){
                CacheBitmap cb = null;
                // The first frame sets the base from the wall clock, in microseconds.
                if(baseDTS == 0){
                    baseDTS = System.currentTimeMillis()*1000;
                }

                cb = getFreeCacheBitmap();

                if(cb != null){
                    // A slot's bitmap is created for the current frame size, replaced when that
                    // size changes, and reused otherwise.
                    if(cb.bitmap == null || cb.bitmap.getWidth() != getFrameWidth()
                            || cb.bitmap.getHeight() != getFrameHeight()){
                        Bitmap bp = Bitmap.createBitmap(getFrameWidth(), getFrameHeight(), Bitmap.Config.RGB_565);
                        cb.bitmap = bp;
                    }
                    cb.bitmap.copyPixelsFromBuffer(frameBuffer);
                    cb.free = false;
                    cb.timestamp = baseDTS + DTS_DELAY;
                }
                // baseDTS advances even when no slot was free, so stored frames keep a 30 fps
                // spacing: a base of T gives T+50,000, and the next frame gets T+83,333.
                baseDTS += FRAME_DATE;
                return cb;
            }
        }
        return null;
    }

    /**
     * Only the first stored frame after init or initData reaches the listener, with its size and
     * then the frame itself; later frames are only left in their slots.
     */
    private void notifyRecFramImg(CacheBitmap cb){
        if(null != cb){
            //通知第一帧到达
            if(mDecodeListener != null && !isFirstFrameDecoded){
                isFirstFrameDecoded = true;
                FrameSize fs = new FrameSize();
                fs.width = cb.bitmap.getWidth();
                fs.height = cb.bitmap.getHeight();
                mDecodeListener.onSizeChanged(fs);
                mDecodeListener.onFrameReady(cb);
            }
        }
    }

    @Override
    public void decodeFrame(int frameType, byte []buf, int offset, int end_len) {
        if(frameType == AbsH264Decoder.FRAME_TYPE_I){
            handleIFrame(buf, offset, end_len);
        }else{
            decNalUnits(buf, offset, end_len);
            notifyRecFramImg(toImg());
        }
    }
}
