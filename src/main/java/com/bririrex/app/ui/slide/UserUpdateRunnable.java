/*
 * Applies the User carried by event 1048577: it becomes the owner's user, its nickname is shown,
 * and the cover comes from its local file when the path is set and exists, or else the default
 * cover drawable.
 */
package com.bririrex.app.ui.slide;

import android.graphics.drawable.Drawable;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;

class UserUpdateRunnable implements Runnable {
    final SlideHeaderView owner;
    final Object userData;

    UserUpdateRunnable(SlideHeaderView owner, Object userData) {
        this.owner = owner;
        this.userData = userData;
    }

    @Override
    public void run() {
        owner.user = (User) userData;
        owner.nicknameView.setString(owner.user.nickName);

        if(!StringUtils.isEmpty(owner.user.localCoverPath)&&new File(owner.user.localCoverPath).exists())
            owner.coverView.setImageDrawable(Drawable.createFromPath(owner.user.localCoverPath));
        else
            owner.coverView.setImageResource(R.drawable.img_default_cover);
    }
}
