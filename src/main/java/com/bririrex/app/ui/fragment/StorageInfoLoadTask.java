/*
 * Reloads the figures behind the app storage screen. onPreExecute shows thumbContainer (0 is
 * VISIBLE). doInBackground refreshes storageInfo, counts images and videos from the two media DAOs
 * into sdCardInfo and starts storage. onPostExecute draws the chart and labels and hides
 * thumbContainer again (8 is GONE). If the fragment is no longer visible, all UI work is skipped
 * and thumbContainer stays shown.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.ViewGroup;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.storage.model.StorageDetail;

import java.text.MessageFormat;

import org.achartengine.ChartFactory;

class StorageInfoLoadTask extends AsyncTask<Object, Integer, Void> {
    final SettingAppStorageFragment fragment;

    StorageInfoLoadTask(SettingAppStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        this.fragment.thumbContainer.setVisibility(0);
    }

    @Override
    protected Void doInBackground(Object... args) {
        this.fragment.storageInfo.refreshUsage();
        this.fragment.sdCardInfo = StorageDetail.countFiles(SdkContext.getInstance().mediaManager.imageDao, SdkContext.getInstance().mediaManager.videoDao);
        this.fragment.storage.start();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.fragment.isVisible()) {
            this.fragment.refreshChart();
            // The pie chart view is built once, on the first load, and added to pathContainer at
            // full size (-1 is MATCH_PARENT). Later loads reuse it and only repaint. refreshChart
            // runs before either path.
            if (this.fragment.chart == null) {
                this.fragment.chart = ChartFactory.getPieChartView(this.fragment.getActivity(), this.fragment.series, this.fragment.renderer);
                if (SdkConfig.isSimpleMode()) {
                    this.fragment.renderer.setDisplayValues(false);
                }
                this.fragment.renderer.setClickEnabled(true);
                this.fragment.pathContainer.addView(this.fragment.chart, new ViewGroup.LayoutParams(-1, -1));
            } else {
                this.fragment.repaintChart();
            }
            this.fragment.chart.setOnClickListener(this.fragment.clickListener);
            this.fragment.imgLabel.setText(MessageFormat.format(this.fragment.getString(2131100057), new Object[]{Integer.valueOf(this.fragment.sdCardInfo.imageCount), Long.valueOf(this.fragment.storageInfo.primarySize)}));
            // Each delete button is hidden when its file count is zero and shown otherwise.
            this.fragment.imgDelete.setVisibility(this.fragment.sdCardInfo.imageCount == 0 ? 8 : 0);
            this.fragment.videoLabel.setText(MessageFormat.format(this.fragment.getString(2131100061), new Object[]{Integer.valueOf(this.fragment.sdCardInfo.videoCount), Long.valueOf(this.fragment.storageInfo.secondarySize)}));
            this.fragment.videoDelete.setVisibility(this.fragment.sdCardInfo.videoCount == 0 ? 8 : 0);
            this.fragment.thumbContainer.setVisibility(8);
        }
    }
}
