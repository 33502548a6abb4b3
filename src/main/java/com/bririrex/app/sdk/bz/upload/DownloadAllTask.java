/*
 * Runnable that calls the manager's downloadAll on whatever thread runs it, as startDownloadAll
 * does.
 */
package com.bririrex.app.sdk.bz.upload;

class DownloadAllTask implements Runnable{
    final UpdaterMgr manager;
    
    DownloadAllTask(UpdaterMgr mgr){
        manager = mgr;
    }
    
    @Override
    public void run() {
        manager.downloadAll();
    }
}
