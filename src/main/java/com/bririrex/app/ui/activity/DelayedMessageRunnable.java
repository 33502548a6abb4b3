/*
 * Posts message 6 with the given data to the activity's handler, which closes the loading dialog
 * and passes the data on as a Boolean. It then refreshes the list.
 */
package com.bririrex.app.ui.activity;

class DelayedMessageRunnable implements Runnable {
    final SlideAboutActivity activity;
    final Object data;

    DelayedMessageRunnable(SlideAboutActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        this.activity.activityHandler.sendMessage(this.activity.activityHandler.obtainMessage(6, this.data));
        this.activity.refreshList();
    }
}
