/*
 * Passes thumbnail paths from the player message sink on to the hosting player activity, and drops
 * them while that activity is not resumed or is finishing.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.widget.dialog.PlayerMessageSink;

class ActivityMessageListener implements PlayerMessageSink {
    final LiveMediaController2 controller;

    ActivityMessageListener(LiveMediaController2 controller) {
        this.controller = controller;
    }

    @Override
    public void showThumbnail(String thumbPath) {
        // Both casts assume the controller's activity is an AbsPlayerActivity; a thumbnail that
        // arrives while paused or finishing is ignored without any message.
        if (((AbsPlayerActivity)controller.activity).isResumed() && !controller.activity.isFinishing()) {
            ((AbsPlayerActivity)controller.activity).showThumbnail(thumbPath);
        }
    }
}
