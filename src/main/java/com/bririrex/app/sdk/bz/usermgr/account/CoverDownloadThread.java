/*
 * Runs a single cover download on its own named thread, in which HttpDownloader fetches
 * user.coverPath into the given file and reports through the listener. An IOException thrown by
 * download is ignored here, leaving the listener as the only path for results.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.http.HttpDownloader;

import java.io.File;
import java.io.IOException;

class CoverDownloadThread extends Thread {
    final AccountService owner;
    final User user;
    final File file;
    final DownloadListener listener;

    CoverDownloadThread(AccountService owner, String thName, User u, File f, DownloadListener l) {
        super(thName);
        this.owner = owner;
        this.user = u;
        this.file = f;
        this.listener = l;
    }

    @Override
    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader();
            downloader.download(user.coverPath, file, listener);
        } catch (IOException e) {
            // ignore
        }
    }
}
