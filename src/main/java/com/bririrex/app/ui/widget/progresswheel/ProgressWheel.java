/*
 * Constructor sets up three paints with strokes and text size scaled by screen density. setText
 * and setProgress store their value and redraw. onDraw fits a circle inside the padding and draws
 * a full faint ring. It then draws the progress arc from twelve o'clock and the text centred in
 * the ring.
 */
package com.bririrex.app.ui.widget.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress wheel: a ring with an arc of the given degrees (0-360) and a text in its middle.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Never null: setText turns null into an empty string.
     */
    private String text = "";
    private int progress = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        // Strokes are 3 dp, so 6 px at density 2.
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(0xFF2196F3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** @param progress the arc in degrees, 0 to 360 */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's line, so insetting by its width keeps the drawn ring
        // inside the padding.
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // A 360-degree sweep draws the whole ring; a start of 360 is the same as 0.
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        // -90 degrees is twelve o'clock and positive sweeps run clockwise, so progress 90 fills up
        // to three o'clock.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Ascent is negative and descent positive, so this centres the text's height on the ring.
        // With ascent -15 and descent 4 the baseline sits 5.5 px below the centre.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }
}
