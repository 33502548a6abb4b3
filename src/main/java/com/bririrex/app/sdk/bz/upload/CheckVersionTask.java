/*
 * A Runnable that only calls checkVersions on the given UpdaterMgr, so it can run off the caller's
 * thread.
 */
package com.bririrex.app.sdk.bz.upload;

/**
 * 后台检查升级版本
 */
class CheckVersionTask implements Runnable {
    final UpdaterMgr manager;

    CheckVersionTask(UpdaterMgr mgr) {
        manager = mgr;
    }

    @Override
    public void run() {
        manager.checkVersions();
    }
}
