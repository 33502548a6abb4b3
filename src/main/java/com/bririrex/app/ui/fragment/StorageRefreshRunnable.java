/*
 * Lets refreshStorage on the storage fragment be posted or scheduled as a Runnable.
 */
package com.bririrex.app.ui.fragment;

class StorageRefreshRunnable implements Runnable {
    final SettingAppStorageFragment fragment;

    StorageRefreshRunnable(SettingAppStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshStorage();
    }
}
