// Stand-in for achartengine's DefaultRenderer (achartengine is not served): the pie's settings and slice renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private float startAngle;
    private boolean displayValues;
    /**
     * showLegend, zoomEnabled, panEnabled and titleLabelsColor are stored, but nothing here reads
     * them, so GraphicalView draws no legend or title and never pans or zooms, unlike
     * achartengine.
     */
    private boolean showLegend = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean clickEnabled;
    private int titleLabelsColor = 0xffffffff;
    private int labelsColor = 0xffffffff;
    private float labelsTextSize = 10;

    public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public synchronized void removeAllRenderers() {
        renderers.clear();
    }

    public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setDisplayValues(boolean display) {
        this.displayValues = display;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setTitleLabelsColor(int color) {
        this.titleLabelsColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }
}
