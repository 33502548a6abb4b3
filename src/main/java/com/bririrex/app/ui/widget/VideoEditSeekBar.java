/*
 * Crop-range control made of two SeekBars and three text labels, inflated from a layout into this
 * RelativeLayout. setMaxProgress splits one total between the bars, and getSelectProgress adds
 * their progress back together, so the selected amount is the sum of both bars. Listeners are kept
 * as fields as well as set on the bars, so setCenterText can replay each bar's current progress to
 * them.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 功能：自定义采用双SeekBar控件而成的裁减范围调整控件<br>
 */
public class VideoEditSeekBar extends RelativeLayout{
    private TextView leftText,centerText,rightText;
    private SeekBar leftSeekBar,rightSeekBar;

    private SeekBar.OnSeekBarChangeListener leftBarListener,rightBarListener;
  
    //存储上一次不同SeekBar的进度
    private int lastLeftProgress = 0, lastRightProgress = 0;

    public VideoEditSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoEditSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the children first, which the findViewById calls
        // below need. Every other method assumes init has run.
        View.inflate(context, R.layout.view_videoedit_seekbar, this);

        leftText = (TextView)findViewById(R.id.text_left_seekbar);
        centerText = (TextView)findViewById(R.id.text_center_seekbar);
        rightText = (TextView)findViewById(R.id.text_right_seekbar);

        leftSeekBar = (SeekBar)findViewById(R.id.seekbar_left);
        rightSeekBar = (SeekBar)findViewById(R.id.seekbar_right);
    }

    public int getLeftProgress() {
        return leftSeekBar.getProgress();
    }

    public int getRightProgress() {
        return rightSeekBar.getProgress();
    }

    /**
     * For example, a left bar at 20 and a right bar at 30 give 50, which is at most the value
     * passed to setMaxProgress.
     */
    public int getSelectProgress() {
        return leftSeekBar.getProgress() + rightSeekBar.getProgress();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is cleared on every layout pass, so padding from the layout or a theme never
        // applies to the bars.
        leftSeekBar.setPadding(0, 0, 0, 0);
        rightSeekBar.setPadding(0, 0, 0, 0);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 可供调用的方法 , 设置时间differ的文字
     * @param differ
     * @param isRefreshProgress
     */
    public void setCenterText(String differ, boolean isRefreshProgress){
        // Text that StringUtils.isEmpty accepts is shown as an empty string.
        if(StringUtils.isEmpty(differ)){
            differ = "";
        }
        centerText.setText(differ);
        
        // The replay passes fromUser false, so listeners can tell it from a drag. It also stores
        // the progress in lastLeftProgress and lastRightProgress, and it skips a bar whose
        // listener is null.
        if(isRefreshProgress){
            if(leftBarListener != null){
            	lastLeftProgress = leftSeekBar.getProgress();
                leftBarListener.onProgressChanged(leftSeekBar, lastLeftProgress, false);
            }
            if(rightBarListener != null){
            	lastRightProgress = rightSeekBar.getProgress();
                rightBarListener.onProgressChanged(rightSeekBar, lastRightProgress, false);
            }
        }
    }

    /**
     * Set listeners through this method rather than on the bar directly, or setCenterText cannot
     * replay progress to them.
     */
    public void setLeftBarListener(SeekBar.OnSeekBarChangeListener leftBarListener) {
    	this.leftBarListener = leftBarListener;
        leftSeekBar.setOnSeekBarChangeListener(leftBarListener);
    }

    public void setLeftProgress(int progress) {
        leftSeekBar.setProgress(progress);
    }

    public void setLeftText(String text) {
        if(StringUtils.isEmpty(text)){
            text = "";
        }
        leftText.setText(text);
    }

    public void setMaxProgress(int progress) {
        // The total is split between the two bars: the left takes half rounded down, the right the rest.
        // For example, 101 gives 50 and 51, so the combined max is 101.
        leftSeekBar.setMax(progress / 2);
        rightSeekBar.setMax(progress - progress / 2);
    }

    public void setRightBarListener(SeekBar.OnSeekBarChangeListener rightBarListener) {
    	this.rightBarListener = rightBarListener;
        rightSeekBar.setOnSeekBarChangeListener(rightBarListener);
    }

    public void setRightProgress(int progress) {
        rightSeekBar.setProgress(progress);
    }

    public void setRightText(String text) {
        if(StringUtils.isEmpty(text)){
            text = "";
        }
        rightText.setText(text);
    }
}
