/*
 * Shows the owner's notify badge while the SDK state handler holds state for group 1282 and hides
 * it otherwise; SlideHeaderView posts it on event 328193.
 */
package com.bririrex.app.ui.slide;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;

class FlagBadgeRunnable implements Runnable {
    final SlideHeaderView owner;

    FlagBadgeRunnable(SlideHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(SdkContext.getInstance().stateHandler.hasStateForGroup(1282))
            owner.notifyView.setVisibility(View.VISIBLE);
        else
            owner.notifyView.setVisibility(View.GONE);
    }
}
