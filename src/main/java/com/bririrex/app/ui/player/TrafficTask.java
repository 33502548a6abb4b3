/*
 * Timer task that estimates download speed from the device-wide received byte count, writes it as
 * text into the controller's speedLabel, and cancels its own timer once the controls are hidden.
 */
package com.bririrex.app.ui.player;

import android.net.TrafficStats;

import com.bririrex.app.sdk.utils.TaskExecutor;

import java.util.TimerTask;

class TrafficTask extends TimerTask {
    final LiveMediaController2 controller;

    TrafficTask(LiveMediaController2 controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        long curRxBytes = TrafficStats.getTotalRxBytes();
        long curTime = System.currentTimeMillis();
        // The first run only records a baseline, because lastRxBytes is still 0; later, 500000
        // extra bytes over 2000 ms gives 250000 bytes per second before formatting.
        if (0 != controller.lastRxBytes) {
            controller.speedLabel = TaskExecutor.formatSize((curRxBytes - controller.lastRxBytes)
                        * 1000 / (curTime - controller.lastRxTime)) + "/S";
        }
        controller.lastRxBytes = curRxBytes;
        controller.lastRxTime = curTime;
        // The sample for this run is stored before the hidden check, and the timer is then
        // cancelled and cleared so that the next show can start a new one.
        if (!controller.isShowing()) {
            if (null != controller.rxTimer) {
                controller.rxTimer.cancel();
                controller.rxTimer = null;
            }
        }
    }
}
