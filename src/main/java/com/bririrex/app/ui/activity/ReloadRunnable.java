/*
 * Runnable that only asks SlideSettingActivity to update its badge, so the refresh can be posted
 * as a task.
 */
package com.bririrex.app.ui.activity;

class ReloadRunnable implements Runnable{

    final SlideSettingActivity activity;

    ReloadRunnable(SlideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateBadge();
    }
}
