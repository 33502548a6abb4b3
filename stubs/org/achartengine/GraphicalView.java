// Stand-in for achartengine's GraphicalView (achartengine is not served): a plain view that draws the
// pie from the series and renderers it is given and reports which slice was tapped last.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GraphicalView extends View {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float touchX = -1, touchY = -1;

    public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    private double total() {
        double sum = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            sum += Math.max(0, dataset.getValue(i));
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double sum = total();
        if (sum <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = renderer.getStartAngle();
        int count = Math.min(dataset.getItemCount(), renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
            float sweep = (float) (Math.max(0, dataset.getValue(i)) / sum * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getColor());
            // A highlighted slice is only drawn fully opaque here, with the others at alpha 200,
            // whereas achartengine moves a highlighted slice out from the centre.
            paint.setAlpha(r.isHighlighted() ? 255 : 200);
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.isDisplayValues()) {
                double mid = Math.toRadians(angle + sweep / 2);
                String text = r.getChartValuesFormat() != null
                        ? r.getChartValuesFormat().format(dataset.getValue(i)) : String.valueOf(dataset.getValue(i));
                paint.setColor(renderer.getLabelsColor());
                paint.setTextSize(renderer.getLabelsTextSize());
                canvas.drawText(dataset.getCategory(i) + " " + text,
                        cx + (float) Math.cos(mid) * radius * 0.6f, cy + (float) Math.sin(mid) * radius * 0.6f, paint);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept here, for getCurrentSeriesAndPoint; this stub does none
        // of the zoom or pan handling that achartengine's view does when they are enabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The slice under the last touch, or null when it hit no slice. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        double sum = total();
        if (touchX < 0 || sum <= 0) {
            return null;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        double dx = touchX - cx, dy = touchY - cy;
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        double touchAngle = Math.toDegrees(Math.atan2(dy, dx));
        double angle = ((touchAngle - renderer.getStartAngle()) % 360 + 360) % 360;
        double start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            double sweep = Math.max(0, dataset.getValue(i)) / sum * 360;
            if (angle >= start && angle < start + sweep) {
                // Only the slice index is set here; achartengine's selection also carries the
                // series index, the x value and the value.
                return new SeriesSelection(i);
            }
            start += sweep;
        }
        return null;
    }
}
