/*
 * Copies the owner's user nickname into the nickname view, doing nothing while either is still
 * null.
 */
package com.bririrex.app.ui.slide;

class NicknameUpdateRunnable implements Runnable {
    final SlideHeaderView owner;

    NicknameUpdateRunnable(SlideHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.nicknameView == null || owner.user == null) {
            return;
        }
        owner.nicknameView.setString(owner.user.nickName);
    }
}
