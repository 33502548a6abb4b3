package com.bririrex.app.ui.fragment;

import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A tap on a slice of the camera storage pie highlights it and shows its name, size and color in
 * the summary line.
 */
class ChartClickListener implements View.OnClickListener {
    final SettingDeviceStorageFragment fragment;

    ChartClickListener(SettingDeviceStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SeriesSelection selection = fragment.chartView.getCurrentSeriesAndPoint();
        if (selection == null) {
            return;
        }
        int index = selection.getPointIndex();
        for (int i = 0; i < fragment.series.getItemCount(); i++) {
            fragment.renderer.getSeriesRendererAt(i).setHighlighted(i == index);
        }
        SimpleSeriesRenderer r = fragment.renderer.getSeriesRendererAt(index);
        fragment.percentText.setText(fragment.series.getCategory(index) + " "
                + fragment.valueFormat.format((long) fragment.series.getValue(index)));
        fragment.colorIndicator.setBackgroundColor(r.getColor());
        fragment.chartView.repaint();
    }
}
