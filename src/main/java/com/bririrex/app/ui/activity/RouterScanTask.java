/*
 * Takes the router scan result on a worker thread, then on the UI thread filters it against the
 * known devices, stores it in activity.routers and redraws the list.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;

import java.util.List;

/**
 * Scans for routers off the UI thread, then refreshes the list (known cameras left out).
 */
class RouterScanTask implements Runnable {
    final RouterCfgActivity activity;

    RouterScanTask(RouterCfgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<WifiInfo2> scanList = activity.sdkPlayback.wifiHelper.scan(15000);
        // routers and the adapter are only touched on the UI thread, so the list never changes
        // while it is being drawn.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced before notifyDataSetChanged so the adapter reads the new
                // routers.
                activity.routers = activity.filterRouters(scanList, SdkContext.getInstance().deviceManager.getDevices());
                activity.routerAdapter.notifyDataSetChanged();
                activity.updateList();
            }
        });
    }
}
