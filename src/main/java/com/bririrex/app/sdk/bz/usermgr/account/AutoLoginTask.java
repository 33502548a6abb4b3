/*
 * Calls the owner's loginByUser with its user field on the background thread; the returned code
 * becomes the task result.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import android.os.AsyncTask;

/**
 * 自动登录：用上次登录的用户重新登录。
 */
class AutoLoginTask extends AsyncTask<Object, Void, Integer> {
    final AccountService owner;

    AutoLoginTask(AccountService owner) {
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return owner.loginByUser(owner.user);
    }
}
