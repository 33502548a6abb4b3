/*
 * Shows the loading view, then on a background thread queries storage info and the playback list
 * and builds the per-category storage items. Back on the UI thread it hides the loader and updates
 * status and chart data. It then either creates and attaches the pie chart view or repaints the
 * existing one.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.playback.model.PlayEvent;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;

/**
 * Asks the camera for its storage figures and recordings and splits the used space over them,
 * then shows status and pie on the UI thread. The chart view is made once; later loads repaint it.
 */
class LoadStorageInfoTask extends AsyncTask<Object, Integer, Void> {
    final SettingDeviceStorageFragment fragment;

    LoadStorageInfoTask(SettingDeviceStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Object... params) {
        fragment.storageInfo = SdkContext.getInstance().deviceManager.queryStorageInfo(fragment.deviceInfo);
        SdkContext.getInstance().playbackManager.queryPlaybackList(fragment.deviceInfo);
        // The list is read from the manager's field after queryPlaybackList has filled it. A null
        // list is replaced by an empty one, so buildStatisList always gets a list.
        List<PlayEvent> recordings = SdkContext.getInstance().playbackManager.playbackList;
        fragment.storageItems = fragment.storageInfo.buildStatisList(
                recordings != null ? recordings : new ArrayList<PlayEvent>());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // If the fragment is no longer visible, nothing is touched, including the loader.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.updateStatus();
        fragment.updateChart();
        // The chart view is created only on the first load. Click handling on the renderer and
        // bindListeners are set up then, so the listeners are attached once.
        if (fragment.chartView == null) {
            fragment.chartView = ChartFactory.getPieChartView(fragment.getActivity(), fragment.series, fragment.renderer);
            fragment.renderer.setClickEnabled(true);
            ((ViewGroup) fragment.getView().findViewById(R.id.chart_layout)).addView(fragment.chartView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragment.bindListeners();
        } else {
            // Later loads only repaint the existing view after updateChart has run.
            fragment.chartView.repaint();
        }
    }
}
