/*
 * Calls the owner's reportTerminal on the AsyncTask background thread; its integer return becomes
 * the task result, with no main-thread step.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import android.os.AsyncTask;

/**
 * 终端上报（没有可自动登录的用户时）。
 */
class TerminalReportTask extends AsyncTask<Object, Void, Integer> {
    final AccountService owner;

    TerminalReportTask(AccountService owner) {
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return owner.reportTerminal();
    }
}
