/*
 * Puts the default nickname string back into the owner's nickname view after user-manager event
 * 1048578.
 */
package com.bririrex.app.ui.slide;

import com.bririrex.app.R;

class ResetNicknameRunnable implements Runnable {
    final SlideHeaderView owner;

    ResetNicknameRunnable(SlideHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.nicknameView.setString(R.string.str_slide_left_header_nickname_default);
    }
}
