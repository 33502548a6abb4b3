/*
 * Runs a SetMediaTask's deferred startPlayback on its own thread, using the task's URL, open type
 * and force flag. Any PlayerException is logged instead of propagated.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.utils.Logger;

class SetMediaRunnable implements Runnable {
    final SetMediaTask task;
    public SetMediaRunnable(SetMediaTask task){
        this.task=task;
    }
    @Override
    public void run() {
        try {
            task.owner.startPlayback(task.url, task.playType,task.forceStart);
        } catch (PlayerException e) {
            Logger.logError("TcpAndMediaPlayerLib", e);
        }
    }

}
