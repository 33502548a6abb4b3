/*
 * Handles the delayed auto-hide message that ControlOverlay.show posts: message 1 hides the
 * overlay as a non-user action, and any other code is ignored.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ControlHideHandler extends WeakHandler<ControlOverlay> {
    final ControlOverlay overlay;

    /**
     * overlay receives the hide call and owner goes to the WeakHandler base; ControlOverlay passes
     * itself for both.
     */
    ControlHideHandler(ControlOverlay overlay, ControlOverlay owner) {
        super(owner);
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                overlay.hide(false);
                break;
            default:
                break;
        }
    }
}
