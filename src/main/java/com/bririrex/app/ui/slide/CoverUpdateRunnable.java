/*
 * Runs on the main thread after user-manager event 1048579: it casts the event object to User and
 * loads that user's local cover file into the owner's cover image.
 */
package com.bririrex.app.ui.slide;

import android.graphics.drawable.Drawable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class CoverUpdateRunnable implements Runnable {
    final SlideHeaderView owner;
    final Object userData;

    CoverUpdateRunnable(SlideHeaderView owner, Object userData) {
        this.owner = owner;
        this.userData = userData;
    }

    @Override
    public void run() {
        owner.coverView.setImageDrawable(Drawable.createFromPath(((User) userData).localCoverPath));
    }
}
