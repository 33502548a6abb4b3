/*
 * Shows the owner's unread badge when the device manager lists at least one device and hides it
 * otherwise, the same test refreshAndRegister uses; posted on event 459009.
 */
package com.bririrex.app.ui.slide;

import android.view.View;

import com.bririrex.app.sdk.SdkContext;

class UnreadBadgeRunnable implements Runnable {
    final SlideHeaderView owner;

    UnreadBadgeRunnable(SlideHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SdkContext.getInstance().deviceManager.getDevices().size() > 0) {
            owner.unreadView.setVisibility(View.VISIBLE);
        } else {
            owner.unreadView.setVisibility(View.GONE);
        }
    }
}
