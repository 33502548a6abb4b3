/*
 * On a chart click, highlights the slice under the touch and gives the thumbnail with the same
 * index the highlight background, clearing both on every other index, then repaints. A click
 * outside every slice gives a null selection and changes nothing. Slice i and thumbViews entry i
 * must describe the same item for the two highlights to match.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import org.achartengine.model.SeriesSelection;

class PieChartClickListener implements View.OnClickListener {
    final SettingAppStorageFragment fragment;

    PieChartClickListener(SettingAppStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SeriesSelection seriesSelection = this.fragment.chart.getCurrentSeriesAndPoint();
        if (seriesSelection != null) {
            for (int i = 0; i < this.fragment.series.getItemCount(); i++) {
                this.fragment.renderer.getSeriesRendererAt(i).setHighlighted(i == seriesSelection.getPointIndex());
            }
            for (int i = 0; i < this.fragment.thumbViews.size(); i++) {
                this.fragment.thumbViews.get(i).setBackgroundDrawable(i == seriesSelection.getPointIndex() ? this.fragment.getResources().getDrawable(2130838797) : null);
            }
            this.fragment.repaintChart();
        }
    }
}
