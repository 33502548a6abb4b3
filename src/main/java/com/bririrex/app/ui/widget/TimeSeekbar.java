/*
 * Seek bar over a list of playback segments that maps time onto integer ticks and zooms with a
 * pinch by widening itself. setDataSource gives each segment a contiguous tick range sized by
 * precision and sets max to the last tick, and scaleToTime and timeToScale convert between ticks
 * and times within those ranges. Single-finger drags reach SeekBar only when they start near the
 * thumb. A second finger switches to zoom, where the span ratio updates scale and updateWidth
 * resizes the layout params.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bririrex.app.sdk.bz.playback.model.PlayEvent;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeSeekbar extends SeekBar {
    private float               maxScale      = 3;
    /**
     * Sets how many seconds one tick covers in computeScaleCount. It is read when setDataSource
     * runs, so a later change has no effect until the data is set again.
     */
    public int                  precision     = 5;    // 1->天.2->小时.3->分钟.4->10秒.5->秒.

    private Drawable            thumb;

    private int                 originalWidth = 0;
    private int                 touchMode     = -1;
    private boolean             multiTouch    = false;
    private boolean             dragging      = false;

    private float               lastTouchSpan = 0;
    private List<PlayEvent>     segments      = new ArrayList<PlayEvent>();

    public ActionLock           allowTouchListener; // 禁止触屏响应
    private float               scale         = 1.0f;


    public TimeSeekbar(Context context) {
        super(context);
    }

    public TimeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMax() <= 0) {
            setMax(100);
        }
    }

    public TimeSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float updateScale(float lastTouchSpan, float curTouchSpan) {
       
        // scale accumulates the product of span ratios; for example, spans 200 then 300 take it
        // from 1.0 to 1.5. The stored value is not capped, and only the returned one is limited to
        // maxScale.
        scale = curTouchSpan / lastTouchSpan * scale;
        this.lastTouchSpan = curTouchSpan;
        Logger.v("TimeSeekbar", "lastTouchSpace:" + lastTouchSpan + ",newDist:" + curTouchSpan
                + ",scale:" + scale);
       
        return scale > maxScale ? maxScale : scale;
    }
    
    public static float getTouchSpan(MotionEvent event) {
        float span = 0f;
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            span = (float) Math.sqrt(x * x + y * y);
        }
        return span;
    }

    private int computeScaleCount(long duration, int prec) {
        // Each case is a ceiling division of seconds by the unit size; for example, 3601 s at
        // precision 2 gives 1 + 1 = 2 ticks. Precision 5 gives one tick per second, and any other
        // value gives 0.
        int rst = 0;
        switch (prec) {
        // 86400秒为一天.
        case 1:
            rst = (int) (duration / 86400 + (duration % 86400 != 0 ? 1 : 0));
            break;
        // 3600秒为1小时.
        case 2:
            rst = (int) (duration / 3600 + (duration % 3600 != 0 ? 1 : 0));
            break;
        // 60秒为1分钟.
        case 3:
            rst = (int) (duration / 60 + (duration % 60 != 0 ? 1 : 0));
            break;
        case 4:
            rst = (int) (duration / 10 + (duration % 10 != 0 ? 1 : 0));
            break;
        case 5:
            rst = (int) (duration);
            break;
        }
        Logger.v("TimeSeekbar", "getDataScale" + " prec = " + prec + ", duration = " + duration + ", max = " + rst);
        return rst;
    }
    
    private void updateWidth(float scale){
        ViewGroup.LayoutParams params = getLayoutParams();

        // The first call records the unzoomed width and sets maxScale to ten times the ticks per
        // original pixel. For example, last scaleEnd 3599 over 720px gives about 50, and the
        // result is never below 1. Segments must be non-empty by this point.
        if (originalWidth == 0) {
            originalWidth = getWidth();
            maxScale = (float)segments.get(segments.size()-1).scaleEnd/originalWidth * 10;
            maxScale = maxScale < 1 ? 1 : maxScale;
        }

        int w = (int) (originalWidth * scale);
        w = w < originalWidth ? originalWidth : w;
        params.width = w;
        
        Logger.v("TimeSeekbar","mOrginalWidth:"+originalWidth+",WIDTH:"+params.width+",HEIGHT:"+params.height);
        
        this.setLayoutParams(params);
        
        if((int)(getLeft() * scale/this.scale) > params.width){
            w = params.width;
        }
        
        this.requestLayout();
    }

    private void assignScaleRanges(List<PlayEvent> datas, int prec) {
        int tempMax = 0;
        for (PlayEvent data : datas) {
            // Ranges are consecutive and inclusive; durations of 120 s and 60 s at precision 3
            // give ticks 0..1 and 2..2. The PlayEvent objects themselves are modified.
            data.scaleStart = tempMax;
            data.scaleEnd = tempMax + computeScaleCount(data.duration, prec) - 1;
            tempMax = data.scaleEnd + 1;
            Logger.v("TimeSeekbar", data.scaleStart + "---" + data.scaleEnd + "\n");
        }
    }

    private boolean isTouchInThumb(MotionEvent event) {
        // thumb is assigned only in setThumb, so it must be set before the first ACTION_DOWN.
        return isInside(thumb.getBounds(), (int) event.getX(), (int) event.getY());
    }


    public long scaleToTime(int scale) {
        if (segments == null || segments.size() <= 0) {
            return 0;
        }
        PlayEvent current = null;
        for (PlayEvent p : segments) {
            if (p.scaleStart <= scale && p.scaleEnd >= scale) {
                current = p;
                break;
            }
        }
        if (current != null) {
            // Linear interpolation inside the matching range: a segment starting at 1000 with
            // duration 60 over ticks 0..59 maps tick 30 to 1000 + 30 * 60 / 60 = 1030.
            int rangeOffset = scale - current.scaleStart;
            long time = current.startTime + (rangeOffset * current.duration)
                    / (long) (current.scaleEnd - current.scaleStart + 1);
            return time;
        }
        // When no range holds the tick, a tick past the last range gives the last segment's
        // endTime, and anything else gives the first segment's startTime.
        PlayEvent max = segments.get(segments.size() - 1);
        return scale > max.scaleEnd ? max.endTime : segments.get(0).startTime;
    }
    
    public int timeToScale(long time){
        if (segments == null || segments.size() <= 0) {
            return 0;
        }
        for (PlayEvent p : segments) {
            // A time up to 10 units outside a segment still matches it, so the offset can fall
            // slightly before or past the range. A result of -1 means no segment matched.
            if (p.startTime -  10 <= time && p.endTime + 10 >= time) {
                int offset = (int)((time - p.startTime) * (p.scaleEnd - p.scaleStart + 1) / p.duration);
                return p.scaleStart + offset;
            }
        }
        return -1;
    }
    
    public boolean isInside(Rect rect,int x,int y){
        // The hit area extends by 1.5 times the rect's size on each side; a thumb spanning x
        // 100..120 accepts x from 70 up to 149.
        int offset_x = (int) ((rect.right - rect.left) * 1.5);
        int offset_y = (int) ((rect.bottom - rect.top) * 1.5);
        return rect.left < rect.right && rect.top < rect.bottom  // check for empty first
                && x >= rect.left - offset_x && x < rect.right + offset_x
                && y >= rect.top - offset_y && y < rect.bottom + offset_y;
     }
    
    public long getDatePrec() {
        // Gives seconds per tick for precisions 2, 3 and 4; any other value returns 1.
        long prec = 1;
        switch (precision) {
        case 2:
            prec = 60 * 60;
            break;
        case 3:
            prec = 60;
            break;
        case 4:
            prec = 10;
            break;
        default:
            break;
        }
        return prec;
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(allowTouchListener != null && !allowTouchListener.canOperate()){
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            Logger.v("TimeSeekbar", "ACTION_DOWN");
            // A drag counts only if it begins in the enlarged thumb area. The parent is then kept
            // from intercepting, so a scrolling container does not take the gesture.
            if (isTouchInThumb(event)) {
                dragging = true;
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == 1) {
                float curTouchSpan = getTouchSpan(event);
                updateWidth(updateScale(lastTouchSpan, curTouchSpan));
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            Logger.v("TimeSeekbar", "ACTION_POINTER_UP");
            if (touchMode == 1) {
                float curTouchSpan = getTouchSpan(event);
                updateWidth(updateScale(lastTouchSpan, curTouchSpan));
                touchMode = -1;
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            Logger.v("TimeSeekbar", "ACTION_POINTER_DOWN");
            // The second finger starts zoom mode and cancels any drag. Its span is the base of the
            // ratio for the next MOVE.
            lastTouchSpan = getTouchSpan(event);
            touchMode = 1;
            multiTouch = true;
            dragging = false;
            break;
        default:
            break;
        }
        // Drags go straight to SeekBar and release the parent on UP or CANCEL. Otherwise
        // ACTION_DOWN is consumed without reaching SeekBar. During a pinch every event is
        // swallowed until ACTION_UP clears multiTouch, and that UP is then passed on.
        if ((!multiTouch) && dragging) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                    || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
            
            return super.onTouchEvent(event);
        } else {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                Logger.v("TimeSeekbar", "ACTION_UP");
                touchMode = -1;
                multiTouch = false;
            }
            if (!multiTouch && ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN)) {
                
                return super.onTouchEvent(event);
            }
            return true;
        }
    }

    public void setAllowTouchListener(ActionLock allowTouchListener) {
        this.allowTouchListener = allowTouchListener;
    }

    public void setDataSource(List<PlayEvent> datas) {
        // An empty list only disables the bar and keeps the previous segments. Otherwise the list
        // is kept by reference, and its items get new tick ranges.
        if(datas.size()<=0){
            this.setEnabled(false);
        }else{
            this.setEnabled(true);
            this.segments = datas;
            assignScaleRanges(segments, precision);
            Logger.i("TimeSeekbar", "setDataSource datas.get(datas.size() - 1).scaleEnd = " + segments.get(segments.size() - 1).scaleEnd);
            this.setMax(segments.get(segments.size() - 1).scaleEnd);
            invalidate();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setThumb(Drawable drawable) {
        super.setThumb(drawable);
        this.thumb = drawable;
    }
}
