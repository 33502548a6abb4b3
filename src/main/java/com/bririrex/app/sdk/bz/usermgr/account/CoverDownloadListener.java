/*
 * Download callbacks for a user's cover image, created by AccountService.downloadCover together
 * with the target file. A failed download deletes that file. A saved file makes the listener
 * record the default local cover path on the user, update the stored row through the owner's
 * UserDao and send event 1048579 through the owner.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

class CoverDownloadListener implements DownloadListener {
    final AccountService owner;
    final User user;
    final File file;

    CoverDownloadListener(AccountService owner, User user, File file) {
        this.owner = owner;
        this.user = user;
        this.file = file;
    }

    @Override
    public void onStart(long size) {
    }

    @Override
    public boolean onProgress(long current) {
        return false;
    }

    @Override
    public void onError(DownloadError error) {
        FileUtils.deleteFile(file.getAbsolutePath());
    }

    @Override
    public void onFileSaved(String path) {
        user.localCoverPath = user.getLocalDftCoverPath();
        owner.userDao.update(user);
        owner.notifyEvent(1048579, user);
    }

    @Override
    public void onDownloadFinished(String path) {
    }
}
